/*
 * Upload body that sends a list of entities of type P under data, together with the inherited
 * operation id.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.melrobex.gestioncomercial.to.EntityBase;

public class GenericSaveRequest<P extends EntityBase>  extends GenericRequest{
    @Expose
    @SerializedName("data")
    public List<P> data;
}
