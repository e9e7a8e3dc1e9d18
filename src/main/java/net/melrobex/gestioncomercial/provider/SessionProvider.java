/*
 * Builds the SessionService for Guice injection from injected parts: the stored session from
 * SessionBLL, shared preferences, the login proxy and three message strings.
 */
package net.melrobex.gestioncomercial.provider;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Provider;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.SessionBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.ws.service.LoginProxy;

import roboguice.inject.InjectResource;

public class SessionProvider implements Provider<SessionService> {

    @Inject
    LoginProxy loginService;
    @Inject
    SessionBLL sessionBLL;
    @Inject
    SharedPreferences sharedPreferences;

    @InjectResource(R.string.error_ws_msg_001)
    String error_ws_msg_001;
    @InjectResource(R.string.login_activity_msg_004)
    String login_activity_msg_004;
    @InjectResource(R.string.login_activity_ok)
    String login_activity_ok;

    @Override
    public SessionService get() {
        // Each get creates a new SessionService, reading the session from SessionBLL at that
        // moment, so instances are not shared.
        SessionService userSession = new SessionService();
        userSession.session = sessionBLL.getSession();
        userSession.sharedPreferences = sharedPreferences;
        userSession.loginService = loginService;
        userSession.error_ws_msg_001 = error_ws_msg_001;
        userSession.login_activity_msg_004 = login_activity_msg_004;
        userSession.login_activity_ok = login_activity_ok;

        return userSession;
    }
}
