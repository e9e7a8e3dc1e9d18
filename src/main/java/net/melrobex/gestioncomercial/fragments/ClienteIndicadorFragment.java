/*
 * Lists the client indicators with coloured progress bars and opens the detail of an indicator on
 * a double tap. onActivityCreated scales the swipe thresholds to screen density, wires a
 * GestureDetector into the list's touch events and calls buscar, which starts the inherited
 * processAsync. process fetches the indicators from ClienteBLL.queryIndicador and builds
 * Resumen_Adapter, and processOk attaches it with single-choice click and long-click handling. A
 * double tap on a row replaces the container R.id.main with ClienteIndicadorDetalleFragment,
 * carrying that row's indicator code.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.ActionMode;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class ClienteIndicadorFragment extends ListFragmentBase {

    private static String TAG = ClienteIndicadorFragment.class.getCanonicalName();

    @Inject
    ClienteBLL clienteBLL;

    Resumen_Adapter resumen_adapter;

    private String filtro;

    protected ActionMode mActionMode;
    /**
     * Swipe limits in pixels; they are computed from density-independent values in
     * onActivityCreated and read by onFling.
     */
    private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;


    public ClienteIndicadorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Fragment newInstance(Context context) {
        ClienteIndicadorFragment f = new ClienteIndicadorFragment();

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

        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // Converts dp to pixels with rounding. At 240 dpi, 120 dp gives 120 * 240 / 160 + 0.5 =
        // 180.5, which truncates to 180 px; likewise 250 becomes 375 and 200 becomes 300.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        // Leaves long presses unconsumed until processOk installs the selecting listener.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                return false;
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new ListViewGestureDetector());
        // Every touch goes to the detector first. The callbacks here return false, so onTouch
        // returns false and the ListView still handles scrolling, clicks and long presses itself.
        View.OnTouchListener gestureListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

        };

        getListView().setOnTouchListener(gestureListener);


        buscar("");
    }

    public void buscar(String filtro) {
        // Stores the filter and starts an asynchronous reload.
        this.filtro = filtro;
        processAsync();
    }

    @Override
    protected void process() throws Exception {
        // Loads the indicators for the list; the query takes no parameter.
        List<IndicadorDetalleTO> detalle = clienteBLL.queryIndicador();
        resumen_adapter = new Resumen_Adapter(getActivity(), detalle);

    }

    @Override
    protected void processOk() {
        this.setListAdapter(resumen_adapter);

        // A click clears any checked row and ends the action mode. A long click checks the row
        // only when no action mode is active, returning true so the press does not also become a
        // click.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mActionMode != null)
                    mActionMode.finish();

                // -1 means no row is checked, and in that case only mActionMode is reset.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            int i = position % 2;
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.clienteinficadorfragment_content, null);

                final ViewHolder holder = new ViewHolder();
                holder.txtIndicador = (TextView) view.findViewById(R.id.txtIndicador);
                holder.txtAvance = (TextView) view.findViewById(R.id.txtAvance);
                holder.status = (ProgressBar) view.findViewById(R.id.status);
                holder.txtStatusTitle = (TextView) view.findViewById(R.id.txtStatusTitle);
                view.setTag(holder);

                // The item tag is refreshed on both paths, so a recycled row always carries its
                // current item.
                holder.txtIndicador.setTag(detalle.get(position));
            } else {
                view = convertView;
                ((ViewHolder) view.getTag()).txtIndicador.setTag(detalle.get(position));
            }

            ViewHolder holder = (ViewHolder) view.getTag();
            IndicadorDetalleTO item = detalle.get(position);

            holder.txtIndicador.setText(item.indicador.descripcion);
            // Value over target; for example, 45 and 60 display as "45/60".
            holder.txtAvance.setText(String.format("%s/%s", item.valorIndicador, item.meta));

            // Statuses 1 to 3 choose green, yellow and red. Other values keep the bar's existing
            // drawable, which on a recycled row comes from the previous item.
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

            // Progress takes the truncated value, so 87.6 sets 87 while the label shows "87.6".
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

    /**
     * Receives the list's touch events through the detector set up in onActivityCreated; only
     * onDoubleTap acts on them.
     */
    class ListViewGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ListView lv = getListView();
            lv.pointToPosition((int) e.getX(), (int) e.getY());

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int pos = 0;

            ListView lv = getListView();
            // pointToPosition returns -1 when the tap misses every row, so navigation runs only
            // for a real item.
            pos = lv.pointToPosition((int) e.getX(), (int) e.getY());
            if (pos >= 0) {

                IndicadorDetalleTO detalle = (IndicadorDetalleTO) getListView().getAdapter().getItem(pos);
                FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
                // The detail fragment reads CODIGO_INDICADOR_KEY from these arguments in its own
                // process, so they must be set before commit.
                Fragment f = Fragment.instantiate(getActivity(), ClienteIndicadorDetalleFragment.class.getCanonicalName());
                Bundle args = new Bundle();
                args.putString(ClienteIndicadorDetalleFragment.CODIGO_INDICADOR_KEY, detalle.indicador.codigo);
                f.setArguments(args);
                // The detail view takes the place of this fragment in R.id.main.
                tx.replace(R.id.main, f);
                tx.commit();

            }

            return false;
        }

        // Swipes are evaluated but trigger no action
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A swipe that drifts vertically by more than REL_SWIPE_MAX_OFF_PATH pixels (375 px at
            // 240 dpi) is not treated as a horizontal swipe.
            if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
                return false;
            }
            // right to left swipe
            if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
            }

            // Left-to-right counterpart of the check above, with the same distance and speed
            // limits.
            if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
            }

            return false;
        }
    }

}
