package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductoTO extends EntityBase {

	@Expose
	@SerializedName("cat")
	public ParametroTO categoria;

	@Expose
	@SerializedName("sto")
	public double stock;

	@Expose
	@SerializedName("umed")
	public ParametroTO unidadMedida;
}
