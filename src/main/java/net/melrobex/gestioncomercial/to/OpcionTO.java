package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpcionTO extends EntityBase{
	public static final int MOD_ACTIVITY = 0;
	public static final int MOD_FRAGMENT = 1;
	
	public static final int VALIDAR_CLIENTE_NO_SELECCIONADO = 0;
	public static final int VALIDAR_CLIENTE_SELECCIONADO = 1;

	@SerializedName("CLA") @Expose
	public  String clazz;

	@SerializedName("TIP") @Expose
	public  int tipo;

	@SerializedName("IMA") @Expose
	public String imagen;	
	
	@SerializedName("VCL") @Expose
	public int validarCliente;
}
