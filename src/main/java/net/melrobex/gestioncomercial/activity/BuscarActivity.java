/*
 * Shows the progress of a download service on screen. Each time the activity resumes, it registers
 * a receiver for the service's progress and finish broadcasts and then starts the service. On
 * pause it unregisters that receiver. Progress broadcasts write their integer into textView2, and
 * the finish broadcast replaces it with a fixed text, so the label shows the latest event received
 * while the activity is in the foreground.
 */
package net.melrobex.gestioncomercial.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.service.DescargaIntentService;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

import roboguice.inject.InjectView;

@SuppressLint("Registered")
public class BuscarActivity extends RoboActionBarActivity {

    /**
     * Log.
     */
    private static final String TAG = BuscarActivity.class.getCanonicalName();

    /**
     * A new receiver is created on every onResume and unregistered in onPause. The two calls must
     * stay paired, because onPause unregisters whichever instance was last registered.
     */
    private BroadcastReceiver receiver;

    @Inject
    UserTO user;

    @InjectView(R.id.textView2)
    TextView textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buscar_activity);

        modulo = "00001";
        opcion = "00002";
        // modulo, opcion and usuario are inherited fields; usuario is read from the injected user.
        usuario =  user.codigo;

    }

    @Override
    protected void onResume() {
        super.onResume();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DescargaIntentService.ACTION_PROGRESO);
        intentFilter.addAction(DescargaIntentService.ACTION_FIN);
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(DescargaIntentService.ACTION_PROGRESO)) {
                    // A progress broadcast without the extra shows 0.
                    int prog = intent.getIntExtra("progreso", 0);
                    Log.d(BuscarActivity.TAG, String.format("dato:=%s", prog));
                    BuscarActivity.this.textView2.setText(String.format("dato:=%s", prog));
                } else if (intent.getAction().equals(DescargaIntentService.ACTION_FIN)) {
                    Log.d(BuscarActivity.TAG, String.format("%s", "finallll"));
                    BuscarActivity.this.textView2.setText(String.format("%s", "finallll"));
                }
            }
        };
        this.registerReceiver(this.receiver, intentFilter);
        // The service is started on every resume. The receiver is registered first, so broadcasts
        // sent right after the start reach it.
        startService(new Intent(this, DescargaIntentService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver built in onResume, so broadcasts sent while the activity is
        // paused do not reach it.
        this.unregisterReceiver(this.receiver);
    }
}
