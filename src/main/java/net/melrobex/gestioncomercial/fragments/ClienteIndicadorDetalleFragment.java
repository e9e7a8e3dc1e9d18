/*
 * Lists the detail rows of one indicator, whose code arrives in the fragment arguments under
 * CODIGO_INDICADOR_KEY. onActivityCreated calls buscar, which starts the inherited processAsync.
 * process reads the code, queries ClienteBLL.queryIndicadorDetalle and builds Resumen_Adapter.
 * processOk then attaches the adapter and installs single-choice click and long-click handling.
 * Each row shows a description, a progress text, a coloured progress bar and the compliance
 * figure.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.ClienteBLL;
import net.melrobex.gestioncomercial.to.IndicadorDetalleTO;
import net.melrobex.msoniclib.ui.ListFragmentBase;

public class ClienteIndicadorDetalleFragment extends ListFragmentBase {

    private static String TAG = ClienteIndicadorDetalleFragment.class.getCanonicalName();

    @Inject
    ClienteBLL clienteBLL;

    Resumen_Adapter resumen_adapter;

    /**
     * Argument key for the indicator code; ClienteIndicadorFragment puts the code here when it
     * opens this fragment on a double tap.
     */
    public static final String CODIGO_INDICADOR_KEY = "CODIGO_INDICADOR_KEY";
    /**
     * Shared by the click and long-click listeners: a non-null mode is finished on a click and
     * blocks selection on a long click.
     */
    protected ActionMode mActionMode;

    public ClienteIndicadorDetalleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns an instance with no arguments; because process reads CODIGO_INDICADOR_KEY from the
     * arguments, the caller must set them before the fragment loads.
     */
    public static Fragment newInstance(Context context) {
        ClienteIndicadorDetalleFragment f = new ClienteIndicadorDetalleFragment();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.clienteindicadorfragment_layout, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        validarConexionInternet = false;

        // This listener returns false so long presses are not consumed; processOk replaces it with
        // the selecting listener once data is shown.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                return false;
            }
        });


        // Starts the first load as soon as the list view exists.
        buscar("");
    }

    public void buscar(String filtro) {
        processAsync();
    }

    @Override
    protected void process() throws Exception {

        // getArguments() must be non-null and hold the key; the code it returns is passed
        // unchanged to the query.
        String codigoIndicador = getArguments().getString(CODIGO_INDICADOR_KEY);

        List<IndicadorDetalleTO> detalle = clienteBLL.queryIndicadorDetalle(codigoIndicador);
        resumen_adapter = new Resumen_Adapter(getActivity(), detalle);

    }

    @Override
    protected void processOk() {
        this.setListAdapter(resumen_adapter);

        // Single choice keeps at most one row checked; the listeners below set and clear that row.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mActionMode != null)
                    mActionMode.finish();

                // getCheckedItemPosition returns -1 when nothing is checked, so a click on a list
                // with no selection only resets mActionMode. Otherwise the checked row is
                // unchecked, so a plain click clears any selection left by a long press.
                int valor = getListView().getCheckedItemPosition();

                if (valor > -1) {

                    getListView().setItemChecked(valor, false);
                    view.setSelected(false);
                }

                mActionMode = null;

            }
        });

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean r = false;

                // With an action mode active the press is left unhandled. Otherwise the row is
                // marked selected and checked, and true is returned, consuming the event so no
                // click follows.
                if (mActionMode != null) {

                    r = false;
                } else {

                    view.setSelected(true);
                    getListView().setItemChecked(position, true);
                    r = true;
                }

                return r;
            }
        });

        super.processOk();
    }

    public static class Resumen_Adapter extends ArrayAdapter<IndicadorDetalleTO> {

        private final Context context;
        private final List<IndicadorDetalleTO> detalle;

        public Resumen_Adapter(Context context, List<IndicadorDetalleTO> detalle) {
            super(context, R.layout.clienteinficadorfragment_content, detalle);
            this.detalle = detalle;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.clienteinficadorfragment_content, null);

                final ViewHolder holder = new ViewHolder();
                holder.txtIndicador = (TextView) view.findViewById(R.id.txtIndicador);
                holder.txtAvance = (TextView) view.findViewById(R.id.txtAvance);
                holder.status = (ProgressBar) view.findViewById(R.id.status);
                holder.txtStatusTitle = (TextView) view.findViewById(R.id.txtStatusTitle);
                view.setTag(holder);

                holder.txtIndicador.setTag(detalle.get(position));
            } else {
                view = convertView;
                ((ViewHolder) view.getTag()).txtIndicador.setTag(detalle.get(position));
            }

            ViewHolder holder = (ViewHolder) view.getTag();
            IndicadorDetalleTO item = detalle.get(position);

            holder.txtIndicador.setText(item.indicador.descripcion);
            // Shows progress as value over target; for example, valorIndicador 45 and meta 60 give
            // "45/60".
            holder.txtAvance.setText(String.format("%s/%s", item.valorIndicador, item.meta));

            // Status 1, 2 and 3 pick green, yellow and red bars. Any other value leaves the
            // drawable the view already has, which on a recycled row is the previous item's.
            switch (item.status) {
                case 1:
                    holder.status.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_green));
                    break;
                case 2:
                    holder.status.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_yellow));

                    break;
                case 3:
                    holder.status.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_red));
                    break;
            }

            // The bar gets the truncated compliance while the label shows the full value; for
            // example, 87.6 sets progress 87 and text "87.6".
            int cumplimiento = ((Double) item.cumplimiento).intValue();
            holder.status.setProgress(cumplimiento);
            holder.txtStatusTitle.setText(String.format("%s", item.cumplimiento));

            return view;
        }

        private class ViewHolder {
            public TextView txtIndicador;
            public TextView txtAvance;
            public ProgressBar status;
            public TextView txtStatusTitle;
        }
    }

}
