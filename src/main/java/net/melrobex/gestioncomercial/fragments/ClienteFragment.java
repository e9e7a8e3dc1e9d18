/*
 * Fills four text views with the razonSocial, ruc, direccion and representante of the client kept
 * in SessionService. Nothing is loaded asynchronously: the values are copied once, when the
 * activity is created.
 */
package net.melrobex.gestioncomercial.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.msoniclib.ui.FragmentBase;

import roboguice.inject.InjectView;

public class ClienteFragment extends FragmentBase {

    @Inject
    SessionService sessionService;

    @InjectView(R.id.txtRazonSocial)
    TextView txtRazonSocial;
    @InjectView(R.id.txtRuc)
    TextView txtRuc;
    @InjectView(R.id.txtDireccion)
    TextView txtDireccion;
    @InjectView(R.id.txtRepresentante)
    TextView txtRepresentante;


    public ClienteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.clientefragment_layout, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        validarConexionInternet = false;

        // These reads need sessionService.clienteSession to be non-null and the injected views to
        // be bound, and they run after super.onActivityCreated.
        txtRazonSocial.setText(sessionService.clienteSession.razonSocial);
        txtRuc.setText(sessionService.clienteSession.ruc);
        txtDireccion.setText(sessionService.clienteSession.direccion);
        txtRepresentante.setText(sessionService.clienteSession.representante);
    }

}
