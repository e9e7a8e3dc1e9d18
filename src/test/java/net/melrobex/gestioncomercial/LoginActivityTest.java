package net.melrobex.gestioncomercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import net.melrobex.gestioncomercial.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsLastUserAndVersion() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.txtUsuario));
        assertEquals("Ult. Usuario:", ((TextView) activity.findViewById(R.id.txtLastUser)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.txtVersionId)).getText().toString());
    }
}
