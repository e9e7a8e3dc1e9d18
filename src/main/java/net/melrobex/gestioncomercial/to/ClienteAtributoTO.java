package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClienteAtributoTO extends EntityBase {

	@Expose
	@SerializedName("cca")
	public String codigoCampo;
	
	@Expose
	@SerializedName("orn")
	public int orden;
	
	@Expose
	@SerializedName("val")
	public String valor;
}
