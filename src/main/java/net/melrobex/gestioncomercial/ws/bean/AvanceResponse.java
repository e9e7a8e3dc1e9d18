/*
 * Body of the ITablaService.listTotal reply, holding a per-line summary list plus one total. It
 * extends EntityBase rather than a response base and is wrapped by ResponseServiceBase.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.to.ResumenVentaTO;
import net.melrobex.gestioncomercial.to.TotalVentaTO;

public class AvanceResponse extends EntityBase {
    @Expose
    @SerializedName("det")
    public List<ResumenVentaTO> detalle;

    @Expose
    @SerializedName("tot")
    public TotalVentaTO total;
}
