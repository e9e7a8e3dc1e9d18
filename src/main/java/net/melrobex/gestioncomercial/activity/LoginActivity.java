/*
 * Login screen. It shows the last logged user, the last download date when one is stored, and the
 * current version, and it logs in through the injected SessionService. Pressing done on the
 * password field, or the menu accept item, calls the inherited processAsync. The process override
 * copies the typed user name and password into the session and calls login. processOk then shows
 * the session's message as a toast and, when loggedIn is set, opens DescargaActivity. That session
 * object is the state shared between the two steps.
 */
package net.melrobex.gestioncomercial.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.bus.SessionBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;
import net.melrobex.msoniclib.util.DateTimeUtil;

import roboguice.inject.ContentView;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import roboguice.util.Strings;

@ContentView(R.layout.login_activity)
public class LoginActivity extends RoboActionBarActivity {

    public static final String TAG = LoginActivity.class.getCanonicalName();

    private IntentFilter intentFilter = null;

    @InjectView(R.id.txtUsuario)
    TextView txtUsuario;

    @InjectView(R.id.txtPassword)
    TextView txtPassword;

    @InjectView(R.id.txtVersionId)
    TextView txtVersionId;


    @InjectView(R.id.txtLastUser)
    TextView txtLastUser;

    @InjectView(R.id.txtFechaHora)
    TextView txtFechaHora;

    @InjectResource(R.string.login_activity_ok)
    String login_ok;

    @InjectResource(R.string.login_activity_error)
    String login_error;

    @InjectResource(R.string.login_activity_msg_002)
    protected String msg_002;

    @InjectResource(R.string.login_activity_msg_001)
    protected String msg_001;


    @Inject
    SessionBLL sessionBLL;

    @Inject
    PreferencesBLL preferencesBLL;

    @Inject
    SessionService userSession;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        this.validarConexionInternet = false;

        this.txtLastUser.setText(String.format("Ult. Usuario:%s", this.userSession.lastLogin()));
        String fechaDescarga = this.userSession.fechaDescarga();
        // With no stored download date, the date label keeps the text from the layout.
        if (!Strings.isEmpty(fechaDescarga)) {
            this.txtFechaHora.setText(String.format("Ult. Descarga:%s", DateTimeUtil.formatFecha(fechaDescarga)));
        }
        this.txtVersionId.setText(String.format("%s", preferencesBLL.currentVersion()));

        this.txtPassword.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handler = false;

                // IME_NULL is the action id sent by an enter key, so both enter and the soft
                // keyboard's done action submit the login.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    processAsync();
                    // Returning true marks the editor action as consumed; any other action returns
                    // false and gets the default handling.
                    handler = true;
                }
                return handler;
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only logs the session out; it does not start a login.
     */
    public void btnAceptar_onClick(View view) {

        userSession.logOut();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void process() throws Exception {

        // The fields are read at the start of process, so login uses the values on screen at that
        // moment.
        this.userSession.userName = this.txtUsuario.getText().toString();
        this.userSession.password = this.txtPassword.getText().toString();

        this.userSession.login();

        super.process();
    }


    @Override
    protected void processOk() {

        // Both branches show the session message; only a logged-in session opens the download
        // screen.
        if (this.userSession.loggedIn) {

            this.showToast(this.userSession.message);
            Intent intent = new Intent(this, DescargaActivity.class);
            this.startActivity(intent);

        } else {
            this.showToast(this.userSession.message);
        }

        super.processOk();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only mnuAceptar is handled here; the super call still runs for every item, including
        // this one.
        switch (item.getItemId()) {
            case R.id.mnuAceptar:
                processAsync();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_activity_menu, menu);
        return true;
    }
}
