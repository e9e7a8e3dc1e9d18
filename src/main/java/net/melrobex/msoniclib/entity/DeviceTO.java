/*
 * Holds a flat set of device, network, SIM and location fields that Gson writes and reads under
 * the short JSON keys given by each SerializedName. The Expose marks matter only when Gson is
 * built to skip fields without them. There is no logic, so each field keeps its Java default
 * (null, 0 or 0.0) until a caller assigns it.
 */
package net.melrobex.msoniclib.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceTO {

    @Expose
    @SerializedName("SO")
    public String so;
    @Expose
    @SerializedName("SDK")
    public int sdkint;
    @Expose
    @SerializedName("SER")
    public String serial;
    @Expose
    @SerializedName("BRAND")
    public String brand;
    @Expose
    @SerializedName("MOD")
    public String model;
    @Expose
    @SerializedName("MAN")
    public String manufacturer;
    @Expose
    @SerializedName("TNET")
    public String typeNetwork;
    /**
     * Stored as float, so a coordinate keeps only about seven significant digits.
     */
    @Expose
    @SerializedName("LAT")
    public float latitud;
    @Expose
    @SerializedName("LON")
    public float longitud;
    @Expose
    @SerializedName("ACC")
    public int accuracy;
    @Expose
    @SerializedName("PRO")
    public String provider;
    @Expose
    @SerializedName("LUP")
    public long locationUpdate;

    @Expose
    @SerializedName("OPE")
    public String operator;
    @Expose
    @SerializedName("SNET")
    public String simNetwork;
    @Expose
    @SerializedName("IMEI")
    public String imei;
    @Expose
    @SerializedName("SSID")
    public String ssid;
    @Expose
    @SerializedName("SSER")
    public String simSerial; //Serial de la tarjeta SIM
    @Expose
    @SerializedName("NCO")
    public String networkCountry;

}
