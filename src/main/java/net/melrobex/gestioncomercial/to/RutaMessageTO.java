package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RutaMessageTO extends EntityBase{
	@Expose
	@SerializedName("ord")
	public int orden;
	
	@Expose
	@SerializedName("fin")
	public String fechaInicio;
	
	@Expose
	@SerializedName("ffi")
	public String fechaFin;
}
