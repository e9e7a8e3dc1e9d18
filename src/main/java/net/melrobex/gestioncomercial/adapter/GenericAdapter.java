/*
 * Shows any list of EntityBase rows in a spinner by their descripcion, in both the closed view and
 * the drop-down, and maps a stored id back to a row position. Both views come from the stock
 * simple_spinner layouts, whose root is a TextView; the text override casts to TextView and relies
 * on that.
 */
package net.melrobex.gestioncomercial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.melrobex.gestioncomercial.to.EntityBase;

/**
 * Spinner adapter of catalog rows, showing descripcion.
 */
public class GenericAdapter extends ArrayAdapter<EntityBase> {

    /**
     * The unchecked cast lets a list of any EntityBase subclass be passed, since the adapter reads
     * only EntityBase fields from its rows.
     */
    public GenericAdapter(Context context, List<? extends EntityBase> detalle) {
        super(context, android.R.layout.simple_spinner_item, (List<EntityBase>) detalle);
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
        ((TextView) view).setText(getItem(position).descripcion);
        return view;
    }

    /**
     * Position of the row whose id is valor, -1 when none.
     */
    public int findByValue(String valor) {
        for (int i = 0; i < getCount(); i++) {
            // Ids are compared as decimal text, so valor "12" matches a row with id 12, while
            // "012" or a null valor matches nothing and gives -1.
            if (String.valueOf(getItem(i).id).equals(valor)) {
                return i;
            }
        }
        return -1;
    }
}
