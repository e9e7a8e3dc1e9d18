/*
 * Exercises the supervisor modules: goal dashboard, seller filters, seller map and sales totals.
 * Each test opens a module through TestSupport.abrirModulo after setUp has loaded downloaded data
 * and fixed the start date in GlobalParameters to 2026-12-01 12:00. GlobalParameters is a shared
 * object read when queries run, so tests change it mid-test (day, mesaId) to steer the next reload
 * or the parameters dialog. The helper principal returns the fragment in R.id.main, whose view is
 * replaced as the user drills down.
 */
package net.melrobex.gestioncomercial;

import static net.melrobex.gestioncomercial.TestSupport.abrirModulo;
import static net.melrobex.gestioncomercial.TestSupport.doubleTap;
import static net.melrobex.gestioncomercial.TestSupport.texto;
import static net.melrobex.gestioncomercial.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import java.time.Duration;

import net.melrobex.gestioncomercial.activity.ModuloFragmentActivity;
import net.melrobex.gestioncomercial.to.GlobalParameters;
import net.melrobex.gestioncomercial.to.MesaTO;
import net.melrobex.stubs.WebServicesStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupervisorTest {

    WebServicesStub stub;

    @Before
    public void setUp() throws Exception {
        // The stub must be running before descargado, and the dates are set afterwards so the
        // module queries use them.
        stub = TestSupport.startServer();
        TestSupport.descargado();
        GlobalParameters parametros = TestSupport.get(GlobalParameters.class);
        parametros.inicioAnio = 2026;
        parametros.inicioMes = 12;
        parametros.inicioDia = 1;
        parametros.horaInicio = 12;
        parametros.minutoInicio = 0;
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Looks the fragment up again on each call, because drilling down or recreating can replace
     * it.
     */
    static Fragment principal(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** Opens the parameters dialog from the menu and accepts the first distributor, all tables. */
    static View aceptarParametros(AppCompatActivity activity) {
        // The dialog is shown through a fragment transaction, so the looper is idled before the
        // fragment is looked up by its "parametros" tag.
        shadowOf(activity).clickMenuItem(R.id.mnuConfigurar);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("parametros");
        View view = dialog.getView();
        // Expects exactly one distributor. The root view is returned so callers can change fields
        // and press btnAceptar themselves.
        assertEquals(1, ((Spinner) view.findViewById(R.id.cboDistribuidor)).getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void dashboardShowsTopGoalsAndDoubleTapOpensTheirChildren() throws Exception {
        final AppCompatActivity activity = (AppCompatActivity) abrirModulo("Avance de metas");
        waitFor(() -> texto(principal(activity).getView()).startsWith("Venta total\n"));
        ListView metas = principal(activity).getView().findViewById(android.R.id.list);
        assertEquals(1, metas.getCount());
        // Worked check: 6,500 of a 10,000 goal leaves 3,500 and gives 65.0 percent.
        assertEquals("Venta total\n10,000\n6,500\n3,500\n65.0\n", texto(metas.getAdapter().getView(0, null, metas)));
        // A double tap on the top goal replaces the list with its child goals, with "Lácteos"
        // first.
        doubleTap(metas, 0);
        waitFor(() -> texto(principal(activity).getView()).startsWith("Lácteos\n"));
        final ListView hijas = principal(activity).getView().findViewById(android.R.id.list);
        // The second child follows the same rule: 2,000 of 4,000 leaves 2,000 at 50.0 percent.
        assertEquals("Bebidas\n4,000\n2,000\n2,000\n50.0\n", texto(hijas.getAdapter().getView(1, null, hijas)));

        Bundle estado = new Bundle();
        // onSaveInstanceState is protected, so reflection is used to fill the bundle that the
        // rebuilt activity receives.
        ReflectionHelpers.callInstanceMethod(activity, "onSaveInstanceState", ClassParameter.from(Bundle.class, estado));
        final AppCompatActivity recreada = Robolectric.buildActivity(ModuloFragmentActivity.class, activity.getIntent()).setup(estado).get();
        // The rebuilt activity must reopen at the child level, not at the top goals.
        waitFor(() -> texto(principal(recreada).getView()).startsWith("Lácteos\n"));
    }

    @Test
    public void sellerFiltersListTheSupervisorsSellersAndBusinessLines() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) abrirModulo("Filtros de vendedores");
        final Spinner vendedores = activity.findViewById(R.id.cboJerarquia);
        // The adapter is set after an asynchronous load, so the test polls until it exists.
        waitFor(() -> vendedores.getAdapter() != null);
        assertEquals(View.VISIBLE, vendedores.getVisibility());
        assertEquals(2, vendedores.getAdapter().getCount());
        assertEquals("Jorge Díaz\n", texto(vendedores.getAdapter().getView(0, null, vendedores)));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.cboRubroComercial)).getAdapter().getCount());
    }

    @Test
    public void mapShowsTheLatestPositionsAndTheirPanel() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) abrirModulo("Mapa de vendedores");
        View dialog = aceptarParametros(activity);
        dialog.findViewById(R.id.btnAceptar).performClick();
        final ViewGroup mapa = (ViewGroup) principal(activity).getChildFragmentManager().findFragmentById(R.id.map1).getView();
        // Each seller's latest position becomes one child view of the map, and the test waits for
        // two of them.
        waitFor(() -> mapa.getChildCount() == 2);
        assertEquals("vend01 350000000000002\nvend02 350000000000003\n", texto(mapa));

        View panel = activity.findViewById(R.id.dialogDetalleVendedor);
        mapa.getChildAt(0).performClick();
        // Idling for a second lets delayed work from the click finish before the panel's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(texto(panel), texto(panel).startsWith("Bateria: (74.0)\nMovistar\nZ01\n01/12/2026 10:30"));
        // A second click on the same marker hides the panel again.
        mapa.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        // Moving the start day to the 2nd leaves no positions, so a reload shows the no-data toast
        // and empties the map.
        TestSupport.get(GlobalParameters.class).inicioDia = 2;
        shadowOf(activity).clickMenuItem(R.id.mnuReload);
        final String sinDatos = activity.getString(R.string.vendedores_mapa_fragment_not_data);
        waitFor(() -> sinDatos.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mapa.getChildCount());

        TestSupport.get(GlobalParameters.class).mesaId = 12;
        // The dialog preselects the mesa whose id matches GlobalParameters.mesaId.
        assertEquals(12, ((MesaTO) ((Spinner) aceptarParametros(activity).findViewById(R.id.cboMesa)).getSelectedItem()).id);
    }

    @Test
    public void salesTotalsPerSellerWithAndWithoutIgv() throws Exception {
        final AppCompatActivity activity = (AppCompatActivity) abrirModulo("Total de ventas");
        aceptarParametros(activity).findViewById(R.id.btnAceptar).performClick();
        waitFor(() -> texto(principal(activity).getView()).startsWith("3\nS/. 750\n"));
        // Worked totals: 2 plus 1 gives 3 in the header, and 350 plus 400 gives S/. 750.
        assertEquals("3\nS/. 750\nMesa 1\nV001 Jorge Díaz\n2 / 50\n350 / 1,000\nMesa 2\nV002 Elena Paz\n1\n400\n",
                texto(principal(activity).getView()));
        // The subtitle carries an update stamp, so only its fixed prefix is checked.
        assertTrue(activity.getSupportActionBar().getSubtitle().toString().startsWith("Act.: 20"));

        TestSupport.get(GlobalParameters.class).mesaId = 12;
        View dialog = aceptarParametros(activity);
        assertEquals(12, ((MesaTO) ((Spinner) dialog.findViewById(R.id.cboMesa)).getSelectedItem()).id);
        ((Switch) dialog.findViewById(R.id.switchIGV)).setChecked(true);
        dialog.findViewById(R.id.btnAceptar).performClick();
        waitFor(() -> texto(principal(activity).getView()).startsWith("1\nS/. 472\n"));

        // Two reloads in a row must not leave any dialog showing once both have finished.
        shadowOf(activity).clickMenuItem(R.id.mnuReload);
        shadowOf(activity).clickMenuItem(R.id.mnuReload);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
