/*
 * Login body that pairs the device description with the login name and password, sent under dev,
 * login and pwd, plus the inherited operation id.
 */
package net.melrobex.gestioncomercial.ws.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.melrobex.msoniclib.entity.DeviceTO;

public class LoginRequest extends GenericRequest {
    @Expose
    @SerializedName("dev")
    public DeviceTO device;
    @Expose
    @SerializedName("login")
    public String login;
    @Expose
    @SerializedName("pwd")
    public String password;
}
