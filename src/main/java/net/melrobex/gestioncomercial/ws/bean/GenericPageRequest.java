/*
 * Adds paging values to the inherited operation id: a ts value plus page size and current page
 * number, sent under ts, size and page.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericPageRequest extends GenericRequest {

    @Expose
    @SerializedName("ts")
    public long timeSpan;
    @Expose
    @SerializedName("size")
    public int totalPagina;
    @Expose
    @SerializedName("page")
    public int paginaActual;
}
