/*
 * Base for request bodies; the requests that extend it send this operation id under oid.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericRequest {
    @Expose
    @SerializedName("oid")
    public long operationId;
}
