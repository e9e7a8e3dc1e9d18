/*
 * Shows the options from MenuBLL in a navigation drawer and runs the one the user picks, either as
 * a separate activity or as a fragment in the main container. onCreate sets up the action bar, the
 * drawer toggle and its listener, then calls the inherited processAsync. The process override
 * builds the ModulosAdapter, and the processOk override attaches it and installs the click
 * handler. The drawer list's scroll state and checked row are saved across recreation, and the
 * scroll state is applied again in onResume. An option that needs a client is refused with a
 * dialog until SessionService holds one.
 */
package net.melrobex.gestioncomercial.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.MenuBLL;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.OpcionTO;
import net.melrobex.msoniclib.ui.MessageBox;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@SuppressLint("Registered")
@ContentView(R.layout.opcion_activity)
public class OpcionActivity extends RoboActionBarActivity {

    private static String TAG = OpcionActivity.class.getCanonicalName();

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawer;

    @InjectView(R.id.drawer)
    ListView modulosList;

    private ActionBarDrawerToggle toggle;

    @Inject
    MenuBLL menuBLL;

    /**
     * Holds the list's saved state from onRestoreInstanceState until the next onResume, which
     * clears it so the state is applied only once.
     */
    private Parcelable modulosListParceable = null;

    private ModulosAdapter modulosAdapter;

    @Inject
    SessionService sessionService;

    @Inject
    PreferencesBLL preferencesBLL;

    /**
     * Saved and restored with the instance state; getCheckedItemPosition gives -1 when no row is
     * checked.
     */
    private int moduloSelectedIndex = -1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The list's own state is stored under modulosList and the checked row under
        // moduloSelectedIndex; onRestoreInstanceState reads the same keys.
        modulosListParceable = this.modulosList.onSaveInstanceState();
        outState.putParcelable("modulosList", modulosListParceable);
        moduloSelectedIndex = this.modulosList.getCheckedItemPosition();
        outState.putInt("moduloSelectedIndex", moduloSelectedIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // onRestoreInstanceState runs before onResume, so onResume sees the parcelable
            // restored here.
            this.modulosListParceable = savedInstanceState.getParcelable("modulosList");
            this.moduloSelectedIndex = savedInstanceState.getInt("moduloSelectedIndex");
        }
    }

    @Override
    protected void process() throws Exception {
        // A new adapter is built each time processAsync runs, which in this class is only from
        // onCreate.
        this.modulosAdapter = new ModulosAdapter(this, menuBLL.listOpcion());
    }

    @Override
    protected void processOk() {

        // Single choice mode lets the list keep a checked row, which is the row
        // onSaveInstanceState stores.
        this.modulosList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.modulosList.setAdapter(modulosAdapter);

        modulosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                // The list's adapter is the ModulosAdapter, so getItem returns the OpcionTO at
                // pos.
                OpcionTO opcionTO = (OpcionTO) OpcionActivity.this.modulosList.getAdapter().getItem(pos);

                // An option that needs a selected client is blocked while the session has no
                // client. In that case the drawer stays open so another option can be picked.
                if (opcionTO.validarCliente == OpcionTO.VALIDAR_CLIENTE_SELECCIONADO && OpcionActivity.this.sessionService.clienteSession == null) {

                    MessageBox.showSimpleDialog(OpcionActivity.this, OpcionActivity.this.getString(R.string.dialog_title), OpcionActivity.this.getString(R.string.opcion_activity_msg001), OpcionActivity.this.getString(R.string.dialog_ok), null);

                } else {

                    switch (opcionTO.tipo) {
                        case OpcionTO.MOD_ACTIVITY:
                            try {
                                Intent i = new Intent(OpcionActivity.this, Class.forName(opcionTO.clazz));
                                OpcionActivity.this.startActivity(i);
                            } catch (Exception ex) {
                                Log.e(OpcionActivity.TAG, "", ex);
                            }
                            break;

                        case OpcionTO.MOD_FRAGMENT:
                            try {
                                FragmentTransaction tx = OpcionActivity.this.getSupportFragmentManager().beginTransaction();
                                // Replacing the fragment in R.id.main removes whichever option
                                // fragment was shown before; the transaction is not added to the
                                // back stack.
                                tx.replace(R.id.main, Fragment.instantiate(OpcionActivity.this, opcionTO.clazz));
                                tx.commit();
                            } catch (Exception ex) {
                                Log.e(OpcionActivity.TAG, "", ex);
                            }
                            break;
                    }

                    // The drawer closes after any permitted option, including one whose start
                    // threw and was only logged.
                    OpcionActivity.this.drawer.closeDrawer(modulosList);
                }
            }
        });

        super.processOk();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.validarConexionInternet = false;
        this.mostrarWaitMessage = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Set a Shadow
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The toggle ties the drawer to the action bar's home button; the two string resources are
        // its open and close descriptions.
        toggle = new ActionBarDrawerToggle(this, drawer, R.drawable.ic_drawer, R.string.app_name, R.string.hello_world) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                OpcionActivity.this.getSupportActionBar().setTitle(OpcionActivity.this.getResources().getString(R.string.app_name));
                // Asks for the options menu to be rebuilt now that the drawer is closed;
                // onDrawerOpened does the same for the open state.
                supportInvalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                OpcionActivity.this.getSupportActionBar().setTitle("Menu");
                supportInvalidateOptionsMenu();
            }
        };

        // Registered so that the toggle's icon follows the drawer and the title callbacks above
        // run.
        drawer.setDrawerListener(toggle);

        processAsync();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Applies the list state saved before recreation, at most once, because the field is
        // cleared right after.
        if (modulosListParceable != null) {
            this.modulosList.onRestoreInstanceState(modulosListParceable);
        }

        modulosListParceable = null;
    }

    protected boolean isAlwaysExpanded() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the toggle. The toggle opens or closes the drawer for the home
        // button and returns false for any other item.
        return toggle.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's icon with the drawer state after any restore done during creation.
        toggle.syncState();
    }

    /**
     * Serves OpcionTO rows for the drawer list from its own list reference; getItemId returns the
     * position itself.
     */
    private static class ModulosAdapter extends ArrayAdapter<OpcionTO> {

        private List<OpcionTO> opciones;

        private Context context;

        public ModulosAdapter(Context context, List<OpcionTO> opciones) {
            super(context, R.layout.opcion_content, opciones);
            this.opciones = opciones;
            this.context = context;
        }

        @Override
        public int getCount() {
            return opciones.size();
        }

        @Override
        public OpcionTO getItem(int position) {
            return opciones.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A new row is inflated and its views are cached in a ModulosHolder stored as the
            // view's tag. A recycled row reuses that holder.
            if (view == null) {

                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = vi.inflate(R.layout.opcion_content, null);
                ModulosHolder holder = new ModulosHolder();

                holder.lblMenu = (TextView) view.findViewById(R.id.lblMenu);
                holder.imgIcono = (ImageView) view.findViewById(R.id.imgIcono);
                holder.lblCounter = (TextView) view.findViewById(R.id.lblCounter);
                view.setTag(holder);

                // The label carries the OpcionTO of its current position; recycled rows are
                // updated in the else branch.
                holder.lblMenu.setTag(opciones.get(position));

            } else {
                ((ModulosHolder) view.getTag()).lblMenu.setTag(opciones.get(position));
            }

            ModulosHolder holder = (ModulosHolder) view.getTag();

            OpcionTO opcionTO = opciones.get(position);

            holder.lblMenu.setText(opcionTO.descripcion);

            // The counter shows the zero-based position, so the first row shows 0. Unlike the
            // module grid, the counter is not hidden here.
            holder.lblCounter.setText(String.format("%s", position));

            if (opcionTO.imagen != null) {
                // imagen is a drawable name looked up at runtime; getIdentifier returns 0 when no
                // drawable of that name exists.
                holder.imgIcono.setImageResource(this.context.getResources().getIdentifier(opcionTO.imagen, "drawable", this.context.getPackageName()));
            } else {
                // A recycled row may still show the icon of the option it held before.
                holder.imgIcono.setImageDrawable(null);
            }
            return view;
        }

        private class ModulosHolder {
            public TextView lblMenu;
            public ImageView imgIcono;
            public TextView lblCounter;
        }

    }

}
