/*
 * Lists clients matching a search text and lets the user act on one. Each change of the search box
 * text stores the filter and calls processAsync. process queries clienteBLL and builds an adapter;
 * processOk attaches it and installs the list's touch, click and long-click handlers. A long press
 * checks a row and opens a contextual action bar, whose start item stores that client in
 * sessionService.clienteSession. A double tap stores the row in clienteSeleccionado and swaps in
 * the detail fragment. Horizontal flings are measured against density-scaled thresholds and only
 * show a toast.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.ClienteBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ClienteTO;
import net.melrobex.gestioncomercial.to.VisitaTO;
import net.melrobex.msoniclib.ui.ListFragmentBase;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

public class ClienteBuscarFragment extends ListFragmentBase {
    private static String TAG = ClienteBuscarFragment.class.getCanonicalName();
    /**
     * These swipe thresholds are in pixels, computed in onActivityCreated from dp values. They
     * stay 0 until then.
     */
    private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;
    @Inject
    ClienteBLL clienteBLL;
    @Inject
    SessionService sessionService;
    Resumen_Adapter resumen_adapter;
    private String filtro;
    private SearchView searchView;
    /**
     * Holds the open contextual action mode, or null when none is open. The long-click handler
     * checks it so a second mode is never started.
     */
    protected ActionMode mActionMode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Fragment newInstance(Context context) {
        ClienteBuscarFragment f = new ClienteBuscarFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.buscarclientefragment_layout,
                null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This base-class flag is set to false before any search calls processAsync.
        validarConexionInternet=false;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to px as value × densityDpi / 160, and adds 0.5 so the int cast rounds to
        // the nearest pixel. On a 320 dpi screen, 120 gives 240.5 and so 240 px; likewise 250
        // gives 500 px and 200 gives 400 px.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        // This interim long-click listener returns false, so a press is not consumed. processOk
        // replaces it once results are loaded.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.buscarclientefragment_fragment_menu, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item's action view must be a support SearchView for this cast to hold.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.buscarclientefragment_hint_buscar));
        // Binds the search view to the searchable configuration registered for the host activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling. Filtering has
                // already happened while the user typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change, including clearing the box, starts a new query with the
                // current text.
                buscar(query);
                return true;
            }
        });
    }

    public void buscar(String filtro) {
        // The filter is kept in a field because process takes no arguments and reads filtro when
        // it runs.
        this.filtro = filtro;
        processAsync();
    }

    @Override
    protected void process() throws Exception {
        List<ClienteTO> detalle = clienteBLL.query(filtro);
        resumen_adapter = new Resumen_Adapter(getActivity(), detalle);
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            ClienteTO clienteTO = resumen_adapter.detalle.get(getListView().getCheckedItemPosition());
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.buscarclientefragment_fragment_menu_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // getCheckedItemPosition returns -1 when no row is checked, for example after a tap
            // cleared the check. In that case the mode is closed without acting.
            if (getListView().getCheckedItemPosition() <= -1) {
                mode.finish();
                return false;
            }
            switch (item.getItemId()) {
                case R.id.context_iniciar:
                    // The context item's only effect is to store the checked client in
                    // sessionService.clienteSession.
                    sessionService.clienteSession = resumen_adapter.detalle.get(getListView().getCheckedItemPosition());
                    break;
            }
            // The mode is closed after any item click, handled by the switch or not.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the check and nulling mActionMode lets the next long press start a fresh
            // mode.
            int valor = getListView().getCheckedItemPosition();
            if (valor > -1)
                getListView().setItemChecked(valor, false);
            mActionMode = null;
        }
    };

    @Override
    protected void processOk() {
        // Listeners are reinstalled on every search result, replacing those set by earlier runs.
        this.setListAdapter(resumen_adapter);
        // Single choice mode is needed for the setItemChecked and getCheckedItemPosition calls
        // used by the action mode. In the default no-choice mode, nothing can be checked.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new ClienteBuscarFragment.ListViewGestureDetector());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned as-is. Every overridden handler returns false,
                // so taps and flings are not consumed and the list's own click and long-click
                // handling still runs.
                return gestureDetector.onTouchEvent(event);
            }
        };
        getListView().setOnTouchListener(gestureListener);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap closes any open action mode and clears the check, so tapping
                // deselects rather than selects.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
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
                if (mActionMode != null) {
                    // Returning false while a mode is open lets the press fall through instead of
                    // opening a second action bar.
                    return false;
                }
                // Start the CAB using the ActionMode.Callback defined above
                view.setSelected(true);
                getListView().setItemChecked(position, true);

                ClienteTO clienteTO = resumen_adapter.detalle.get(position);
                // The host activity must be a RoboActionBarActivity. The action bar title is the
                // pressed client's razonSocial.
                mActionMode = ((RoboActionBarActivity) getActivity()).startSupportActionMode(mActionModeCallback);
                mActionMode.setTitle(String.format("%s", clienteTO.razonSocial));
                return true;
            }
        });
        super.processOk();
    }

    /*
     * Left to right fling
     */
    private void onLTRFling() {
        // A left-to-right fling only shows a toast.
        Toast.makeText(getActivity(), "Left-to-right fling", Toast.LENGTH_SHORT)
                .show();
    }

    /*
     * Right to left fling
     */
    private void onRTLFling() {
        // A right-to-left fling only shows a toast.
        Toast.makeText(getActivity(), "Right-to-left fling", Toast.LENGTH_SHORT)
                .show();
    }

    class ListViewGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ListView lv = getListView();
            lv.pointToPosition((int) e.getX(), (int) e.getY());
            return false;
        }

        // double tap opens the detail of the selected client
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ListView lv = getListView();
            // pointToPosition returns -1 when the tap is not on a row, which the pos >= 0 guard
            // skips.
            int pos = lv.pointToPosition((int) e.getX(), (int) e.getY());
            if (pos >= 0) {
                ClienteTO clienteTO = (ClienteTO) getListView().getAdapter().getItem(pos);
                // This is set before the transaction so that the detail fragment finds it when it
                // starts.
                sessionService.clienteSeleccionado = clienteTO;
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();
                Fragment f = Fragment.instantiate(getActivity(), ClienteBuscarDetalleFragment.class.getCanonicalName());
                // Replacing R.id.main and adding the transaction to the back stack as "Detalle"
                // means Back pops to this list.
                tx.replace(R.id.main, f);
                tx.addToBackStack("Detalle");
                tx.commit();
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling that drifts vertically by more than the off-path limit is ignored as too
            // diagonal.
            if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                return false;
            // right to left swipe
            if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                onRTLFling();
            }  // left to right swipe
            else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                onLTRFling();
            }
            return false;
        }


    }

    /**
     * Adapter over ClienteTO rows. It keeps the list so the action mode and the long-click handler
     * can look clients up by position.
     */
    public static class Resumen_Adapter extends ArrayAdapter<ClienteTO> {
        private final List<ClienteTO> detalle;
        private final Context context;

        public Resumen_Adapter(Context context, List<ClienteTO> detalle) {
            super(context, R.layout.buscarclientefragment_content, detalle);
            this.detalle = detalle;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            if (convertView == null) {
                LayoutInflater mInflater = ((Activity) this.context).getLayoutInflater();
                view = mInflater.inflate(R.layout.buscarclientefragment_content, null);

                ViewHolder holder = new ViewHolder();
                holder.txtRazonSocial = (TextView) view.findViewById(R.id.txtRazonSocial);
                holder.txtRuc = (TextView) view.findViewById(R.id.txtRuc);
                holder.txtDireccion = (TextView) view.findViewById(R.id.txtDireccion);
                holder.txtRepresentante = (TextView) view.findViewById(R.id.txtRepresentante);
                holder.imgEstado= (ImageView) view.findViewById(R.id.imgEstado);
                view.setTag(holder);
                // Each row's name view is tagged with the client it currently shows. The else
                // branch refreshes the tag on reuse, so a recycled row never keeps its previous
                // client.
                holder.txtRazonSocial.setTag(detalle.get(position));
            } else {
                view = convertView;
                ((ViewHolder) view.getTag()).txtRazonSocial.setTag(detalle.get(position));
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            ClienteTO clienteTO = detalle.get(position);
            holder.txtRazonSocial.setText(clienteTO.razonSocial);
            // Each resource format string receives the field value as its only argument.
            holder.txtRuc.setText(String.format(context.getString(R.string.buscarclientefragment_content_ruc), clienteTO.ruc));
            holder.txtDireccion.setText(String.format(context.getString(R.string.buscarclientefragment_content_direccion), clienteTO.direccion));
            holder.txtRepresentante.setText(String.format(context.getString(R.string.buscarclientefragment_content_representante), clienteTO.representante));
            // The visit state picks the status icon: pending, visited or not visited. For any
            // other value no image is set, so a recycled row keeps the icon it showed before.
            switch (clienteTO.visitaTO.estado){
                case VisitaTO.ESTADO_PENDIENTE:
                    holder.imgEstado.setImageResource(R.drawable.icon_amarrillo);
                    break;
                case VisitaTO.ESTADO_VISITADO:
                    holder.imgEstado.setImageResource(R.drawable.icon_ok);
                    break;
                case VisitaTO.ESTADO_NO_VISITADO:
                    holder.imgEstado.setImageResource(R.drawable.icon_error);
                    break;
            }
            return view;
        }

        /**
         * Caches the row's views, so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            public ImageView imgEstado;
            public TextView txtRazonSocial;
            public TextView txtRuc;
            public TextView txtDireccion;
            public TextView txtRepresentante;
        }
    }
}
