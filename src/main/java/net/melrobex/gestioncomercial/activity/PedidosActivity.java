/*
 * Screen whose only setup is the action bar. onCreate sets the inherited validarConexionInternet
 * flag to false and shows the up arrow and the title without the home icon. It sets no content
 * view here and loads no data.
 */
package net.melrobex.gestioncomercial.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import net.melrobex.msoniclib.ui.RoboActionBarActivity;

@SuppressLint("Registered")
public class PedidosActivity extends RoboActionBarActivity {


    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.validarConexionInternet = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);


    }

}
