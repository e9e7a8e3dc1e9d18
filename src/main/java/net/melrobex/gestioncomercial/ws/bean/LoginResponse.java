/*
 * Login reply that places the signed-in user, as a UserTO, under the key DAT beside the inherited
 * response fields.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.msoniclib.ws.ResponseBase;

public class LoginResponse extends ResponseBase {
    @Expose
    @SerializedName("DAT")
    public UserTO user;
}
