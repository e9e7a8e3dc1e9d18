package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModuloTO extends EntityBase {
	public static final int MOD_ACTIVITY = 0;
	public static final int MOD_FRAGMENT = 1;
	public static final int MOD_OPCION = 2;

	@SerializedName("CLA") @Expose
  	public String clazz;
	
	@SerializedName("TIP") @Expose
  	public  int tipo;	

	@SerializedName("IMA") @Expose
 	public String imagen;	
}
