package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RutaClienteTO extends EntityBase {
	@Expose
	@SerializedName("ord")
	public int orden;
}
