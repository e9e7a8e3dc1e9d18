package net.melrobex.gestioncomercial.service;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import net.melrobex.gestioncomercial.to.ClienteTO;
import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.ws.service.LoginProxy;
import net.melrobex.msoniclib.util.DateTimeUtil;
import net.melrobex.msoniclib.util.JSONHelper;

public class SessionService {
	public static final String TAG = SessionService.class.getCanonicalName();
	public LoginProxy loginService;
	public boolean loggedIn;
	public SharedPreferences sharedPreferences;
	public String fechaSistema;

	public SessionTO session;
	public ClienteTO clienteSeleccionado;
	public ClienteTO clienteSession;
	public UserTO usuarioTO;
	public ModuloTO moduloTO;	

	public String userName;
	public String password;
	public String message;

	public String login_activity_ok;
	public String login_activity_msg_004;
	public String error_ws_msg_001;

	public SessionService() {	
		fechaSistema = DateTimeUtil.fechaSistemaAS400();
	}

	private void saveUsuario(UserTO user) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_code_last", user.codigo);
		editor.putString("user_login", JSONHelper.serializar(user));
		editor.putString("user_fecha", DateTimeUtil.fechaSistemaAS400());
		editor.putString("user_login_last",user.usuario);				
		editor.commit();

		usuarioTO = user;
	}

	public String lastLogin() {
		return sharedPreferences.getString("user_login_last", "");
	}

	public String lastUserCode() {
		return sharedPreferences.getString("user_code_last", "");
	}


	public String fechaDescarga() {
		return sharedPreferences.getString("user_fecha_descarga", "");
	}

	public String horaDescarga() {
		return sharedPreferences.getString("user_hora_descarga", "");
	}

	public void saveDescarga() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_fecha_descarga", DateTimeUtil.fechaSistemaAS400());
		editor.putString("user_hora_descarga", DateTimeUtil.horaSistemaAS400());				
		editor.commit();
	}

	public boolean needDescarga() {
		return sharedPreferences.getString("user_fecha_descarga", "").compareTo("") == 0;
	}

	public void logOut() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_code_last", "");
		editor.putString("user_login", "");
		editor.putString("user_fecha_descarga", "");
		editor.putString("user_login_last","");				
		editor.commit();
	}

	/**
	 * PBKDF2 of the password as "salt:hash" in Base64. The salt is taken from stored when given,
	 * else it is new, so the same call makes the value to store and the one to compare with it.
	 */
	private static String hashPassword(String password, String stored) throws GeneralSecurityException {
		byte[] salt = new byte[16];
		if (stored == null) {
			new SecureRandom().nextBytes(salt);
		} else {
			salt = Base64.decode(stored.split(":")[0], Base64.NO_WRAP);
		}
		byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 160)).getEncoded();
		return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
	}

	public void login() throws GeneralSecurityException {
		loggedIn = false;

		if (sharedPreferences.getString("user_login", "").compareTo("") != 0) {
			usuarioTO = (UserTO) JSONHelper.desSerializar(sharedPreferences.getString("user_login", ""), UserTO.class);
			if (usuarioTO.usuario.toLowerCase().equals(userName.toLowerCase()) && 
					usuarioTO.password.equals(hashPassword(password, usuarioTO.password))) {
				loggedIn = true;
				message = String.format(login_activity_ok, usuarioTO.nombres);								
			}
			else {
				message = login_activity_msg_004;								
			}
		}
		else {
			loginService.login = userName;
			loginService.password = password;
			loginService.invoke();

			if (!loginService.calledError && loginService.statusResponse) {				
				if (loginService.response.status == 0) {					
					usuarioTO = loginService.response.detalle;

					loggedIn = true;
					
					usuarioTO.password = hashPassword(password, null);
					usuarioTO.usuario = userName;
					saveUsuario(usuarioTO);
					
					message = loginService.response.descripcion;
				}
				else {

					message = loginService.response.descripcion;
					loggedIn = false;
				}
			} else {
				message = error_ws_msg_001;
				loggedIn = false;
			}
		}
	}
}
