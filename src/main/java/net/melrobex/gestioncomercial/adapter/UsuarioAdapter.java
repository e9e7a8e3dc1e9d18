/*
 * Shows seller records in a spinner as first name and last name, using the same stock spinner
 * layouts for the closed view and the drop-down.
 */
package net.melrobex.gestioncomercial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.melrobex.gestioncomercial.to.UserTO;

/**
 * Spinner adapter of sellers, showing their names.
 */
public class UsuarioAdapter extends ArrayAdapter<UserTO> {

    public UsuarioAdapter(Context context, List<UserTO> usuarios) {
        super(context, android.R.layout.simple_spinner_item, usuarios);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return texto(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return texto(super.getDropDownView(position, convertView, parent), position);
    }

    private View texto(View view, int position) {
        // The two names are joined by one space, and a null field prints as the word null, e.g.
        // nombres "A" with null apellidos shows "A null".
        UserTO userTO = getItem(position);
        ((TextView) view).setText(String.format("%s %s", userTO.nombres, userTO.apellidos));
        return view;
    }
}
