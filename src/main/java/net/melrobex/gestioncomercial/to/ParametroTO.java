package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParametroTO extends EntityBase
{
	@Expose
	@SerializedName("cpa")
	public String codigoPadre;

	@Expose
	@SerializedName("dcor")
	public String descripcionCorta;
	
	@Expose
	@SerializedName("ord")
	public int orden;
}
