/*
 * Reply to the IUploadService uploads, returning a list of server id entries under IDS beside the
 * shared response fields.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.melrobex.gestioncomercial.to.ServerIdTO;

public class GenericSaveResponse extends GenericResponse {
    @Expose
    @SerializedName("IDS")
    public List<ServerIdTO> ids;

}
