/*
 * Carries one user account between the app and the server as JSON. Gson maps each annotated field
 * to the short key given, and LoginResponse and the ILoginService calls return it.
 */
package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTO extends EntityBase {

    @Expose
    @SerializedName("nom")
    public String nombres;
    @Expose
    @SerializedName("app")
    public String apellidos;
    @Expose
    @SerializedName("apm")
    public String materno;
    @Expose
    @SerializedName("usu")
    public String usuario;
    @Expose
    @SerializedName("cor")
    public String mail;
    @Expose
    @SerializedName("con")
    public String password;
    @Expose
    @SerializedName("ime")
    public String imei;
    @Expose
    @SerializedName("idr")
    public int rolId;
    @Expose
    @SerializedName("rol")
    public String rol;
    public long supervidorId;
    public String tipoDocumento;
    public String nroDocumento;
    public String ruta;
    public String movilId;

    public static int USUARIO_HABILITADO = 0;
    public static int USUARIO_BLOQUEADO = 1;
    public static int USUARIO_PENDIENTECONFIRMACION = 2;
}
