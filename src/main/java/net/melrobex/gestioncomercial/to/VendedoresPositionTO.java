/*
 * Describes one device position report for a seller, returned in a list by
 * ITablaService.listTrackVendedores. It covers coordinates and accuracy, battery and charging,
 * network and provider, and login and GPS flags. Every field is exposed, so Gson reads and writes
 * all of them under the short keys given.
 */
package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VendedoresPositionTO extends EntityBase {
    @SerializedName("use") @Expose
    public String usuario;

    @SerializedName("imei") @Expose
    public String imei;

    @SerializedName("lat") @Expose
    public double latitud;

    @SerializedName("lon") @Expose
    public double longitud;

    @SerializedName("acc") @Expose
    public int accuracy;

    @SerializedName("zon") @Expose
    public int zona;

    @SerializedName("bat") @Expose
    public double battery;

    @SerializedName("chr") @Expose
    public int charging;

    @SerializedName("tnet") @Expose
    public int typeNetwork;

    @SerializedName("tchr") @Expose
    public int typeCharging;

    @SerializedName("prov") @Expose
    public String provider;

    @SerializedName("ssid") @Expose
    public String ssid;

    @SerializedName("ope") @Expose
    public String telco;

    @SerializedName("log") @Expose
    public int logOn;

    @SerializedName("gps") @Expose
    public int gps;

    /**
     * Held as a long number, unlike the visit dates and times in VisitaTO, which are strings.
     */
    @SerializedName("dat") @Expose
    public long fecha;

    @SerializedName("did") @Expose
    public String deviceId;

    @SerializedName("Czon") @Expose
    public String codigoZona;

    @SerializedName("user") @Expose
    public String userCodigo;
}
