/*
 * Shows the modules from MenuBLL as a grid and opens the one the user taps. Every onResume calls
 * the inherited processAsync. The process override lists the modules and wraps them in a
 * MenuAdapter, and the processOk override attaches that adapter to the grid, so the grid is
 * rebuilt each time the screen comes back to the front. A tap stores the chosen ModuloTO in the
 * shared SessionService before the next screen starts; ModuloFragmentActivity reads the module's
 * class from there, because no intent here carries any extra.
 */
package net.melrobex.gestioncomercial.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.MenuBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

import roboguice.inject.InjectView;

@SuppressLint("Registered")
public class ModuloActivity extends RoboActionBarActivity {

    private static final String TAG_LOG = ModuloActivity.class.getSimpleName();

    @InjectView(R.id.grdOpciones)
    GridView grdOpciones;

    private IntentFilter intentFilter = null;

    Menu menuMain;

    /**
     * Built in process and read in processOk; a new one replaces it on each resume.
     */
    MenuAdapter adapter;

    @Inject
    MenuBLL menuBLL;

    @Inject
    SessionService sessionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);

        this.validarConexionInternet = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);


        grdOpciones.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read back from the grid, so a tap before processOk has attached
                // one does nothing.
                MenuAdapter adapter = (MenuAdapter) ModuloActivity.this.grdOpciones.getAdapter();
                if (adapter != null) {
                    // position is the clicked cell and indexes the adapter's own list.
                    ModuloTO moduloTO = adapter.opciones.get(position);
                    // Stored for every tipo, including one that matches no case below.
                    sessionService.moduloTO = moduloTO;
                    // MOD_ACTIVITY starts the class named in clazz, MOD_FRAGMENT shows clazz as a
                    // fragment inside ModuloFragmentActivity, and MOD_OPCION opens OpcionActivity.
                    // Any other tipo only updates the session.
                    switch (moduloTO.tipo) {
                        case ModuloTO.MOD_ACTIVITY:
                            try {
                                Intent i = new Intent(ModuloActivity.this, Class.forName(moduloTO.clazz));
                                ModuloActivity.this.startActivity(i);
                            } catch (Exception ex) {
                                Log.e(ModuloActivity.TAG_LOG, "", ex);
                            }
                            break;
                        case ModuloTO.MOD_FRAGMENT:
                            Intent intent = new Intent(ModuloActivity.this, ModuloFragmentActivity.class);
                            ModuloActivity.this.startActivity(intent);
                            break;

                        case ModuloTO.MOD_OPCION:
                            Intent i = new Intent(ModuloActivity.this, OpcionActivity.class);
                            ModuloActivity.this.startActivity(i);
                            break;
                    }
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only after onCreate, so the module list is fetched again each
        // time the activity returns to the front.
        processAsync();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void process() throws Exception {

        List<ModuloTO> opciones = menuBLL.listar();
        adapter = new MenuAdapter(this, opciones);

    }

    @Override
    protected void processOk() {

        grdOpciones.setAdapter(this.adapter);

        super.processOk();
    }


    /**
     * Binds each ModuloTO to a menu_content cell that has a label, an icon and a counter. It keeps
     * its own reference to the list, and the click handler reads the same list by position.
     */
    public static class MenuAdapter extends ArrayAdapter<ModuloTO> {

        private List<ModuloTO> opciones;

        private Context context;

        public MenuAdapter(Context context, List<ModuloTO> opciones) {
            super(context, R.layout.menu_content, opciones);
            this.opciones = opciones;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A new cell is inflated and its views are cached in a ViewHolder stored as the view's
            // tag. A recycled cell reuses that holder.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = vi.inflate(R.layout.menu_content, null);
                ViewHolder holder = new ViewHolder();
                holder.lblMenu = (TextView) view
                        .findViewById(R.id.lblMenu);
                holder.imgIcono = (ImageView) view
                        .findViewById(R.id.imgIcono);
                holder.lblCounter = (TextView) view
                        .findViewById(R.id.lblCounter);
                view.setTag(holder);
                // The counter is hidden once, at inflation, and stays hidden on recycled cells,
                // even though its text is still set below.
                holder.lblCounter.setVisibility(View.GONE);
                // The label carries the ModuloTO for its current position; recycled cells are
                // updated in the else branch.
                holder.lblMenu.setTag(opciones.get(position));

            } else {
                ((ViewHolder) view.getTag()).lblMenu
                        .setTag(opciones.get(position));
            }

            ViewHolder holder = (ViewHolder) view.getTag();

            ModuloTO opcion = opciones.get(position);

            holder.lblMenu.setText(opcion.descripcion);

            // Shows the zero-based position; for example, the third cell shows 2.
            holder.lblCounter.setText(String.format("%s", position));

            if (opcion.imagen != null) {
                // imagen is looked up by name among this package's drawables.
                holder.imgIcono.setImageResource(this.context
                        .getResources()
                        .getIdentifier(opcion.imagen, "drawable",
                                this.context.getPackageName()));
            }

            return view;
        }

        static class ViewHolder {
            public TextView lblMenu;
            public ImageView imgIcono;
            public TextView lblCounter;
        }

    }
}
