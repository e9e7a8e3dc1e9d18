/*
 * Reply to IDescargaService.listVersion; it adds the package details under the key Apk to the
 * inherited response fields.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.melrobex.gestioncomercial.to.ApkTO;
import net.melrobex.msoniclib.ws.ResponseBase;

public class ApkResponse extends ResponseBase {
    @Expose
    @SerializedName("Apk")
    public ApkTO apk;
}
