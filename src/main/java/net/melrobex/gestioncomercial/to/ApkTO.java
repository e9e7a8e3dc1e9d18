package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApkTO {
	@Expose
	@SerializedName("appN")
	public String appName;
	
	@Expose
	@SerializedName("verC")
	public int versionCode;
	
	@Expose
	@SerializedName("verN")
	public String versionName;
}
