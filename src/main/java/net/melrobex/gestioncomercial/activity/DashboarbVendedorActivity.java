/*
 * Loads two spinner adapters from the injected AdapterSistema and attaches them to the hierarchy
 * spinner and the commercial-field spinner. onCreate sets up the action bar and the layout, then
 * calls the inherited processAsync. The process override fetches both adapters into fields, and
 * the processOk override reads those same fields to fill the views.
 */
package net.melrobex.gestioncomercial.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Spinner;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.adapter.AdapterSistema;
import net.melrobex.gestioncomercial.adapter.GenericAdapter;
import net.melrobex.gestioncomercial.adapter.UsuarioAdapter;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

import roboguice.inject.InjectView;

@SuppressLint("Registered")
public class DashboarbVendedorActivity extends RoboActionBarActivity {

    @InjectView(R.id.cboJerarquia)
    Spinner cboJerarquia;

    @InjectView(R.id.cboRubroComercial)
    Spinner cboRubroComercial;


    @Inject
    AdapterSistema adapterSistema;

    UsuarioAdapter usuarioAdapter;

    GenericAdapter tipoRubroAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.validarConexionInternet = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        setContentView(R.layout.dashboardvendedor_activity);

        processAsync();

    }

    @Override
    protected void process() throws Exception {

        // Both adapters are kept in fields only so that processOk can attach them to the spinners.
        usuarioAdapter = adapterSistema.getUsuariosAdapter();
        tipoRubroAdapter = adapterSistema.getTipoRubro();

        super.process();
    }

    @Override
    protected void processOk() {

        // A null adapter leaves the spinner untouched. An empty one hides the hierarchy spinner
        // instead of showing an empty list. A non-empty one is attached and the spinner is made
        // visible again.
        if (usuarioAdapter != null) {
            if (usuarioAdapter.isEmpty()) {
                cboJerarquia.setVisibility(View.GONE);
            } else {
                cboJerarquia.setAdapter(usuarioAdapter);
                cboJerarquia.setVisibility(View.VISIBLE);
            }
        }

        // Unlike the hierarchy spinner, the field spinner keeps its visibility whatever the
        // adapter holds.
        if (tipoRubroAdapter != null) {
            cboRubroComercial.setAdapter(tipoRubroAdapter);
        }

        super.processOk();
    }
}
