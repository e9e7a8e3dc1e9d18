/*
 * Filter sent as the POST body for ITablaService.listTrackVendedores and listTotal, with
 * capitalized JSON keys. Unlike the other requests it does not extend GenericRequest, so no
 * operation id is sent.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VendedorPositionRequest {
    @SerializedName("MesaId")
    @Expose
    public long mesaId;

    @SerializedName("DistribuidorId")
    @Expose
    public long distribuidorId;

    @SerializedName("Inicio")
    @Expose
    public String inicio;

    @SerializedName("Fin")
    @Expose
    public String fin;

    @SerializedName("Fecha")
    @Expose
    public String fecha;

    @SerializedName("UsuarioId")
    @Expose
    public long usuarioId;

    @SerializedName("Igv")
    @Expose
    public int igv;

    @SerializedName("Accuracy")
    @Expose
    public int accuracy;
}
