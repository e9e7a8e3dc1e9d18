/*
 * Represents one planned customer visit for a seller. It holds the visit's order, its start and
 * end dates and times as separate strings, an outcome state, a reason and the coordinates
 * recorded.
 */
package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitaTO extends EntityBase {

    @Expose
    @SerializedName("cven")
    public String codigoVendedor;
    @Expose
    @SerializedName("ord")
    public int orden;
    @Expose
    @SerializedName("fini")
    public String fechaInicio;
    @Expose
    @SerializedName("hini")
    public String horaInicio;
    @Expose
    @SerializedName("ffin")
    public String fechaFin;
    @Expose
    @SerializedName("hfin")
    public String horaFin;
    @Expose
    @SerializedName("est")
    public int estado;
    /**
     * This is a nested object, so Gson expects a JSON object under this key rather than a code.
     */
    @Expose
    @SerializedName("mot")
    public ParametroTO motivo;
    @Expose
    @SerializedName("lat")
    public float latitud;
    @Expose
    @SerializedName("lon")
    public float longitud;

    /**
     * The values that estado takes.
     */
    public static final int ESTADO_PENDIENTE = 0;
    public static final int ESTADO_VISITADO = 1;
    public static final int ESTADO_NO_VISITADO = 2;

}
