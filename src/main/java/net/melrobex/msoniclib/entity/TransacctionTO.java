/*
 * Times one operation and bundles it with module, option, user and a nested device record, which
 * Gson maps to the short keys in each SerializedName. Callers run start then stop to stamp
 * wall-clock milliseconds; nothing here derives timeSpan from them.
 */
package net.melrobex.msoniclib.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransacctionTO {

    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("mod")
    public String modulo;
    @Expose
    @SerializedName("opc")
    public String opcion;
    @Expose
    @SerializedName("tstart")
    public long timeStart;
    @Expose
    @SerializedName("tend")
    public long timeEnd;
    @Expose
    @SerializedName("ts")
    public double timeSpan;
    @Expose
    @SerializedName("usu")
    public String usuario;
    @Expose
    @SerializedName("user")
    public String userCodigo;
    @Expose
    @SerializedName("device")
    public DeviceTO device;
    @Expose
    @SerializedName("fech")
    public int fechaCreacion;
    @Expose
    @SerializedName("hor")
    public String horaCreacion;
    @Expose
    @SerializedName("airplane")
    public boolean modeAirplane = false;
    @Expose
    @SerializedName("net")
    public boolean networkConnected = false;
    @Expose
    @SerializedName("dl")
    public int delete;
    @Expose
    @SerializedName("edit")
    public int tieneCambios;
    //Constructor

    public TransacctionTO(String modulo, String opcion, String usuario, DeviceTO device) {
        this.modulo = modulo;
        this.opcion = opcion;
        this.usuario = usuario;
        this.device = device;
    }

    /**
     * Leaves the text fields null but creates an empty DeviceTO, so device is non-null here,
     * unlike the other constructor when it is given a null device.
     */
    public TransacctionTO() {
        this.modulo = null;
        this.opcion = null;
        this.usuario = null;
        this.device = new DeviceTO();
    }

    //Su funcion es comenzar a contar el tiempo
    public void start() {
        timeStart = System.currentTimeMillis();
    }

    //Su funcion es parar el tiempo
    public void stop() {
        // Subtracting timeStart gives elapsed milliseconds, e.g. 4000 minus 1500 is 2500; if start
        // never ran, timeStart is 0 and the difference is the whole epoch time.
        timeEnd = System.currentTimeMillis();
    }

}
