/*
 * Shows the client held in sessionService.clienteSeleccionado. Its header fields go straight into
 * text views when the fragment starts. Its attribute list is loaded through
 * clienteBLL.queryAtributos in process and shown as description/value rows. processOk attaches the
 * adapter that process built, so the list stays empty until that query has finished, while the
 * header does not wait for it.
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

import roboguice.inject.InjectView;

public class ClienteBuscarDetalleFragment extends ListFragmentBase {
    private static String TAG = ClienteBuscarDetalleFragment.class.getCanonicalName();
    public static final String CODIGO_CLIENTE_KEY = "CODIGO_CLIENTE_KEY";
    @Inject
    ClienteBLL clienteBLL;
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
    Resumen_Adapter resumen_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.buscarclientedetallefragment_layout,
                null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This base-class flag is set to false before processAsync is called at the end of this
        // method.
        validarConexionInternet=false;
        // clienteSeleccionado must already be set when this fragment starts; the client list's
        // double tap sets it right before showing this screen.
        txtRazonSocial.setText(sessionService.clienteSeleccionado.razonSocial);
        txtRuc.setText(sessionService.clienteSeleccionado.ruc);
        txtDireccion.setText(sessionService.clienteSeleccionado.direccion);
        txtRepresentante.setText(sessionService.clienteSeleccionado.representante);
        processAsync();
    }

    @Override
    protected void process() throws Exception {
        // The adapter is only built here; it is attached to the list in processOk.
        List<ClienteAtributoTO> detalle = clienteBLL.queryAtributos(sessionService.clienteSeleccionado);
        resumen_adapter = new Resumen_Adapter(getActivity(), detalle);
    }

    @Override
    protected void processOk() {
        // The null check covers the case where process never created an adapter, which leaves the
        // list without one.
        if (resumen_adapter != null)
            this.setListAdapter(resumen_adapter);
        super.processOk();
    }

    /**
     * Renders each ClienteAtributoTO as a field label and its value. It keeps its own reference to
     * the list so it can read items by position.
     */
    public static class Resumen_Adapter extends ArrayAdapter<ClienteAtributoTO> {
        private final List<ClienteAtributoTO> detalle;
        private final Context context;

        public Resumen_Adapter(Context context, List<ClienteAtributoTO> detalle) {
            super(context, R.layout.buscarclientedetallefragment_content, detalle);
            this.detalle = detalle;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            if (convertView == null) {
                // This cast requires the adapter's context to be an Activity; process passes
                // getActivity().
                LayoutInflater mInflater = ((Activity) this.context).getLayoutInflater();
                view = mInflater.inflate(R.layout.buscarclientedetallefragment_content, null);

                ViewHolder holder = new ViewHolder();
                holder.txtCampo = (TextView) view.findViewById(R.id.txtCampo);
                holder.txtValor = (TextView) view.findViewById(R.id.txtValor);
                view.setTag(holder);
                // Each row's label view is tagged with the item it currently shows. The else
                // branch refreshes the tag on reuse, so a recycled row never keeps its previous
                // item.
                holder.txtCampo.setTag(detalle.get(position));
            } else {
                view = convertView;
                ((ViewHolder) view.getTag()).txtCampo.setTag(detalle.get(position));
            }
            // The holder is read back from the view's tag, so the new-row and recycled-row paths
            // share the binding below.
            ViewHolder holder = (ViewHolder) view.getTag();
            ClienteAtributoTO item = detalle.get(position);
            holder.txtCampo.setText(item.descripcion);
            holder.txtValor.setText(item.valor);
            return view;
        }

        /**
         * Caches the two text views, so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            public TextView txtCampo;
            public TextView txtValor;
        }
    }
}
