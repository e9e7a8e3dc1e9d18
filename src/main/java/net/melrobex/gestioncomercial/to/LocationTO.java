package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationTO extends EntityBase { 
	@Expose
	@SerializedName("lat")
	public double latitud;

	@Expose
	@SerializedName("lon")
	public double longitud;

	@Expose
	@SerializedName("prov")
	public String provider;

	@Expose
	@SerializedName("dat")
	public int fecha;

	@Expose
	@SerializedName("tnet")
	public int typeNetwork;

	@Expose
	@SerializedName("ope")
	public String operator;

	@Expose
	@SerializedName("acc")
	public int accuracy;

	@Expose
	@SerializedName("chr")
	public int charging;

	@Expose
	@SerializedName("gps")
	public int gps;

	@Expose
	@SerializedName("tchr")
	public int typeCharging;

	@Expose
	@SerializedName("bat")
	public double battery;

	@Expose
	@SerializedName("imei")
	public String imei;

	@Expose
	@SerializedName("ssid")
	public String ssid;

	@Expose
	@SerializedName("log")
	public int logOn;
	
	@Expose
	@SerializedName("did")
	public String deviceId;
}
