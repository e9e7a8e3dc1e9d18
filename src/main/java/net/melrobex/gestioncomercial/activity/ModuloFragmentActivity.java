/*
 * Hosts the fragment of the module that was last selected. On a first creation, onCreate sets up
 * the action bar and puts the fragment whose class name is SessionService.moduloTO.clazz into the
 * R.id.main container. It relies on moduloTO being set in the session before the activity starts,
 * as ModuloActivity does when a grid cell is tapped.
 */
package net.melrobex.gestioncomercial.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

import roboguice.inject.ContentView;

@SuppressLint("Registered")
@ContentView(R.layout.modulofragment_activity)
public class ModuloFragmentActivity extends RoboActionBarActivity {


    @Inject
    SessionService sessionService;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.validarConexionInternet = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        // A recreated activity keeps the fragment that the system restores.
        if (savedInstanceState == null) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            // Fragment.instantiate builds the fragment by reflection from its class name, so clazz
            // must name a Fragment subclass with a public no-argument constructor.
            tx.replace(R.id.main, Fragment.instantiate(this, sessionService.moduloTO.clazz));
            tx.commit();
        }

    }

}
