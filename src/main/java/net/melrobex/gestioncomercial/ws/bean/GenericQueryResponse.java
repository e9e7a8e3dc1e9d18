/*
 * Generic reply for the paged list endpoints. Its rows of type P arrive under the key result, and
 * P must extend EntityBase.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.melrobex.gestioncomercial.to.EntityBase;

public class GenericQueryResponse<P extends EntityBase> extends GenericResponse {

    @Expose
    @SerializedName("result")
    public List<P> data;
}
