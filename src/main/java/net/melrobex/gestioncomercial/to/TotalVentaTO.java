package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalVentaTO extends EntityBase{

	
	@Expose
	@SerializedName("cli")
	public double clientes;
	
	@Expose
	@SerializedName("ven")
	public double venta;
}
