/*
 * Shows the attributes of the client held in the session as a two-column list of field name and
 * value. onActivityCreated starts the inherited processAsync. process then asks ClienteBLL for the
 * attributes of sessionService.clienteSession and wraps them in Resumen_Adapter, and processOk
 * attaches that adapter to the list. The session must already hold a client when the fragment
 * opens.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.ClienteBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ClienteAtributoTO;
import net.melrobex.msoniclib.ui.ListFragmentBase;

public class ClienteDetalleFragment extends ListFragmentBase {
    private static String TAG = ClienteDetalleFragment.class.getCanonicalName();
    @Inject
    ClienteBLL clienteBLL;
    @Inject
    SessionService sessionService;
    Resumen_Adapter resumen_adapter;
    public static final String CODIGO_CLIENTE_KEY = "CODIGO_CLIENTE_KEY";

    public ClienteDetalleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.clientedetallefragment_layout, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before processAsync is called, so the inherited load already sees it.
        validarConexionInternet = false;
        processAsync();
    }

    @Override
    protected void process() throws Exception {

        // The adapter is built here so that processOk only has to attach it. getActivity() becomes
        // the adapter's context, which getView later casts to Activity.
        List<ClienteAtributoTO> detalle = clienteBLL.queryAtributos(sessionService.clienteSession);
        resumen_adapter = new Resumen_Adapter(getActivity(), detalle);

    }

    @Override
    protected void processOk() {
        // The attach is skipped when process left no adapter, but super is still called so the
        // base class finishes its cycle.
        if (resumen_adapter != null)
            this.setListAdapter(resumen_adapter);

        super.processOk();
    }

    /**
     * Binds each ClienteAtributoTO to one row: descripcion goes in txtCampo and valor in txtValor.
     */
    public static class Resumen_Adapter extends ArrayAdapter<ClienteAtributoTO> {

        private final Context context;
        private final List<ClienteAtributoTO> detalle;

        public Resumen_Adapter(Context context, List<ClienteAtributoTO> detalle) {
            super(context, R.layout.clientedetallefragment_content, detalle);
            this.detalle = detalle;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A new row is inflated and its two TextViews are cached in a ViewHolder stored as the
            // view's tag. A recycled row reuses that holder, so findViewById runs once per row
            // view.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.clientedetallefragment_content, null);

                final ViewHolder holder = new ViewHolder();
                holder.txtCampo = (TextView) view.findViewById(R.id.txtCampo);
                holder.txtValor = (TextView) view.findViewById(R.id.txtValor);
                view.setTag(holder);

                // The label view is tagged with the current item on both paths, so a recycled row
                // never keeps the previous item.
                holder.txtCampo.setTag(detalle.get(position));
            } else {
                view = convertView;
                ((ViewHolder) view.getTag()).txtCampo.setTag(detalle.get(position));
            }

            ViewHolder holder = (ViewHolder) view.getTag();
            ClienteAtributoTO item = detalle.get(position);

            holder.txtCampo.setText(item.descripcion);
            holder.txtValor.setText(item.valor);

            return view;
        }

        private class ViewHolder {
            public TextView txtCampo;
            public TextView txtValor;
        }
    }

}
