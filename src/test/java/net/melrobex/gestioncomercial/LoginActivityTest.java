/*
 * Checks the login screen against the stub server: first login online, later logins validated
 * offline against the stored user, and a refusal message from the server. Each test gets a fresh
 * stub in setUp, and tearDown stops it. The offline test stops the stub halfway, so its later
 * logins can only succeed against what the first login stored.
 */
package net.melrobex.gestioncomercial;

import static net.melrobex.gestioncomercial.TestSupport.login;
import static net.melrobex.gestioncomercial.TestSupport.nextStarted;
import static net.melrobex.gestioncomercial.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import net.melrobex.gestioncomercial.activity.DescargaActivity;
import net.melrobex.gestioncomercial.activity.LoginActivity;
import net.melrobex.stubs.WebServicesStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    WebServicesStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void firstLoginAsksTheServerAndOpensTheDownload() throws Exception {
        final LoginActivity activity = login("super", "Clave1234");
        waitFor(() -> nextStarted(activity) != null);
        assertEquals("Bienvenido Carla", ShadowToast.getTextOfLatestToast());
        assertEquals(DescargaActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // A new LoginActivity built after the first login must show the remembered user and the
        // version text "3".
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Ult. Usuario:super", ((TextView) again.findViewById(R.id.txtLastUser)).getText().toString());
        assertEquals("3", ((TextView) again.findViewById(R.id.txtVersionId)).getText().toString());
    }

    @Test
    public void laterLoginsCheckTheStoredUserOfflineUntilItIsForgotten() throws Exception {
        LoginActivity first = login("super", "Clave1234");
        waitFor(() -> nextStarted(first) != null);
        // Clears the recorded activity starts so that nextStarted only reports launches made by
        // the logins below.
        shadowOf(TestSupport.app()).clearNextStartedActivities();
        // From here on the server is unreachable, so any accepted login must come from the stored
        // data.
        stub.stop();
        // The stored user preference must not hold the password as a plain quoted JSON string.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).getString("user_login", "").contains("\"Clave1234\""));

        // The password check is case-sensitive: "clave1234" differs from "Clave1234" and gets
        // message 004.
        LoginActivity wrong = login("super", "clave1234");
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals(wrong.getString(R.string.login_activity_msg_004)));
        assertNull(nextStarted(wrong));

        // The user name is matched regardless of case, so "SUPER" is accepted offline.
        final LoginActivity offline = login("SUPER", "Clave1234");
        waitFor(() -> nextStarted(offline) != null);
        assertEquals("Bienvenido Carla", ShadowToast.getTextOfLatestToast());
        shadowOf(TestSupport.app()).clearNextStartedActivities();

        // After this click the same credentials no longer pass offline. With the stub stopped, the
        // server error message is shown instead.
        offline.findViewById(R.id.btnAceptar).performClick();
        final LoginActivity forgotten = login("super", "Clave1234");
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals(forgotten.getString(R.string.error_ws_msg_001)));
        assertNull(nextStarted(forgotten));
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        final LoginActivity activity = login("super", "mala");
        // The toast text comes from the server's refusal, not from a local string.
        waitFor(() -> "Contraseña incorrecta para super".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(activity));
        shadowOf(activity).clickMenuItem(R.id.mnuAceptar);
        // Clicking the accept menu item tries again, and the server refuses again, so the toast
        // count reaches 2.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }
}
