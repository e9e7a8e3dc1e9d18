/*
 * Holds one seller's goal and progress figures as returned in a list by
 * IDescargaService.listVendedorDashboard, with Gson mapping each field to an upper-case code.
 */
package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VendedorDashboardTO extends EntityBase {

    @Expose
    @SerializedName("IDM")
    public int metaId;
    @Expose
    @SerializedName("IVN")
    public int vendedorId;
    @Expose
    @SerializedName("MET")
    public double meta;
    @Expose
    @SerializedName("AFA")
    public double avanceFacturado;
    /**
     * The percentage fields are read as sent; nothing in this class derives them from meta and the
     * amounts.
     */
    @Expose
    @SerializedName("AFP")
    public double avanceFacturadoPorcentaje;
    @Expose
    @SerializedName("AVT")
    public double avanceTotal;
    @Expose
    @SerializedName("ATP")
    public double avanceTotalPorcentaje;
    @Expose
    @SerializedName("ANFA")
    public double avanceNoFacturado;
    @Expose
    @SerializedName("PFA")
    public double pendienteFacturado;
    @Expose
    @SerializedName("PTO")
    public double pendienteTotal;

}
