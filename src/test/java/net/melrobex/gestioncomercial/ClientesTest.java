/*
 * Robolectric tests of the client module screens. Each runs against a local web-service stub
 * started before the test and stopped after it, with the catalogs already downloaded. The tests
 * open modules or options through TestSupport helpers, drive fragments directly, wait for
 * background loads with waitFor, and check the shown text, or rows in the local database through
 * count.
 */
package net.melrobex.gestioncomercial;

import static net.melrobex.gestioncomercial.TestSupport.abrirModulo;
import static net.melrobex.gestioncomercial.TestSupport.abrirOpcion;
import static net.melrobex.gestioncomercial.TestSupport.count;
import static net.melrobex.gestioncomercial.TestSupport.doubleTap;
import static net.melrobex.gestioncomercial.TestSupport.texto;
import static net.melrobex.gestioncomercial.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import net.melrobex.gestioncomercial.activity.DashboarbVendedorActivity;
import net.melrobex.gestioncomercial.activity.ModuloFragmentActivity;
import net.melrobex.gestioncomercial.activity.OpcionActivity;
import net.melrobex.gestioncomercial.bus.VisitaBLL;
import net.melrobex.gestioncomercial.fragments.ClienteBuscarDetalleFragment;
import net.melrobex.gestioncomercial.fragments.ClienteBuscarFragment;
import net.melrobex.gestioncomercial.fragments.ClienteIndicadorDetalleFragment;
import net.melrobex.gestioncomercial.fragments.ClienteIndicadorFragment;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ClienteTO;
import net.melrobex.gestioncomercial.to.ParametroTO;
import net.melrobex.gestioncomercial.to.VisitaTO;
import net.melrobex.stubs.WebServicesStub;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    /**
     * Stub server for the web services, a new one for each test.
     */
    WebServicesStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.startServer();
        // Called after startServer and before any screen opens, so every test starts from the same
        // downloaded state.
        TestSupport.descargado();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The fragment in the main container; null when the option showed a message instead of a
     * screen.
     */
    static Fragment principal(OpcionActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** Searches, makes the client of that name the session client through its context action. */
    static void elegirCliente(String filtro) throws Exception {
        OpcionActivity activity = abrirOpcion("Buscar cliente");
        final ClienteBuscarFragment buscar = (ClienteBuscarFragment) principal(activity);
        buscar.buscar(filtro);
        final ListView list = buscar.getListView();
        // Continues only once the filter has narrowed the list to exactly one row, which the long
        // click at position 0 then targets.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        texto(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Idling the main looper lets the context menu open, so its start action can be found in
        // the window's decor view and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewById(R.id.context_iniciar).performClick();
    }

    @Test
    public void moduleGridOpensEachKindOfModule() throws Exception {
        // Each module name maps to a different activity type, and the three names cover the
        // option-list, fragment and dashboard kinds.
        assertTrue(abrirModulo("Clientes") instanceof OpcionActivity);
        assertTrue(abrirModulo("Avance de metas") instanceof ModuloFragmentActivity);
        assertTrue(abrirModulo("Filtros de vendedores") instanceof DashboarbVendedorActivity);
    }

    @Test
    public void optionNeedingAClientShowsTheMessageUntilOneIsChosen() throws Exception {
        // With no session client, this option shows a message dialog and leaves the main container
        // empty.
        OpcionActivity activity = abrirOpcion("Cliente");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.opcion_activity_msg001), shadowOf(dialog).getMessage().toString());
        assertEquals(null, principal(activity));

        activity = abrirOpcion("Buscar cliente");
        assertTrue(principal(activity) instanceof ClienteBuscarFragment);
    }

    @Test
    public void searchFiltersByNameRucOrRepresentativeAndDoubleTapOpensTheDetail() throws Exception {
        OpcionActivity activity = abrirOpcion("Buscar cliente");
        final ClienteBuscarFragment buscar = (ClienteBuscarFragment) principal(activity);
        // The same client must be found by part of its name, by its RUC and by its
        // representative's surname.
        for (String filtro : new String[]{"el sol", "20100000002", "Torres"}) {
            // The empty filter first brings back the full list of two clients, so each filter is
            // checked from the same starting list.
            buscar.buscar("");
            waitFor(() -> buscar.getListAdapter() != null && buscar.getListAdapter().getCount() == 2);
            buscar.buscar(filtro);
            waitFor(() -> buscar.getListAdapter().getCount() == 1);
            assertTrue(texto(buscar.getListView()).startsWith("Minimarket El Sol\nRUC: 20100000002"));
        }
        // A double tap on the row replaces the search with the detail fragment, whose attribute
        // text loads later, hence the wait.
        doubleTap(buscar.getListView(), 0);
        final Fragment detalle = principal(activity);
        assertTrue(detalle instanceof ClienteBuscarDetalleFragment);
        waitFor(() -> texto(detalle.getView()).contains("Giro del negocio\nMinimarket"));
        assertTrue(texto(detalle.getView()).startsWith("Minimarket El Sol\n20100000002\nJr. Junín 45\nLuis Torres\n"));
    }

    /**
     * Builds a visit for client C001 and seller V001, from 0900 to 0915 on the given date, with
     * motive code OK.
     */
    static VisitaTO visita(long id, String fecha, int estado) {
        VisitaTO visita = new VisitaTO();
        visita.id = id;
        visita.codigo = "C001";
        visita.codigoVendedor = "V001";
        visita.fechaInicio = fecha;
        visita.horaInicio = "0900";
        visita.fechaFin = fecha;
        visita.horaFin = "0915";
        visita.estado = estado;
        visita.motivo = new ParametroTO();
        visita.motivo.codigo = "OK";
        return visita;
    }

    @Test
    public void visitsAreStoredInTheirColumnsAndTheSearchShowsTodaysVisitOnly() throws Exception {
        VisitaBLL visitas = TestSupport.get(VisitaBLL.class);
        VisitaTO hoy = visita(2, TestSupport.get(SessionService.class).fechaSistema, VisitaTO.ESTADO_PENDIENTE);
        // Downloads one visit on another day and one on the session's system date.
        visitas.descargaData(Arrays.asList(visita(1, "20261130", VisitaTO.ESTADO_VISITADO), hoy));
        // Each field lands in its own column: fechaPlan stays null because visita never sets it,
        // and ESTADO_VISITADO is expected to be stored as 1.
        assertEquals(1, count("SELECT count(1) FROM visita WHERE id=1 AND clienteCodigo='C001' AND vendedorCodigo='V001'"
                + " AND fechaPlan IS NULL AND fechaInicio='20261130' AND horaFin='0915' AND estado=1 AND motivoCodigo='OK'"));
        // A second download of id 2 with a new state must leave exactly one row for id 2, holding
        // estado 2.
        hoy.estado = VisitaTO.ESTADO_NO_VISITADO;
        visitas.descargaData(Arrays.asList(hoy));
        assertEquals(1, count("SELECT count(1) FROM visita WHERE id=2 AND estado=2"));

        final ClienteBuscarFragment buscar = (ClienteBuscarFragment) principal(abrirOpcion("Buscar cliente"));
        // Client C001's search row carries only today's visit, so its state is the updated
        // no-visit state of id 2.
        buscar.buscar("San Martín");
        waitFor(() -> buscar.getListAdapter() != null && texto(buscar.getListView()).startsWith("Bodega San Martín"));
        assertEquals(1, buscar.getListAdapter().getCount());
        assertEquals(VisitaTO.ESTADO_NO_VISITADO, ((ClienteTO) buscar.getListAdapter().getItem(0)).visitaTO.estado);
    }

    @Test
    public void sessionClientScreensShowItsHeaderAttributesAndIndicators() throws Exception {
        // Choosing the client makes it the session client, which the next three options need.
        elegirCliente("San Martín");
        assertEquals("C001", TestSupport.get(SessionService.class).clienteSession.codigo);

        final OpcionActivity cliente = abrirOpcion("Cliente");
        // The header lists name, RUC, address and representative, each on its own line.
        assertEquals("Bodega San Martín\n20100000001\nAv. Arequipa 120\nRosa Quispe\n", texto(principal(cliente).getView()));

        final OpcionActivity atributos = abrirOpcion("Atributos");
        waitFor(() -> texto(principal(atributos).getView()).equals("Giro del negocio\nBodega\nHorario de atención\n8:00 a 20:00\n"));

        final OpcionActivity indicadores = abrirOpcion("Indicadores");
        // Each indicator shows its name, reached/target and a percentage, e.g. 8/10 gives 80.0 and
        // 200/500 gives 40.0.
        waitFor(() -> texto(principal(indicadores).getView()).equals("Cobertura de productos\n8/10\n80.0\nVolumen del mes\n200/500\n40.0\n"));
        // Double-tapping the second indicator opens its detail, which shows other figures under
        // the same names: 150/300 gives 50.0 and 50/200 gives 25.0.
        doubleTap((ListView) principal(indicadores).getView().findViewById(android.R.id.list), 1);
        assertTrue(principal(indicadores) instanceof ClienteIndicadorDetalleFragment);
        // The factory methods are also checked to return their own fragment types.
        assertTrue(ClienteIndicadorFragment.newInstance(indicadores) instanceof ClienteIndicadorFragment);
        assertTrue(ClienteIndicadorDetalleFragment.newInstance(indicadores) instanceof ClienteIndicadorDetalleFragment);
        waitFor(() -> texto(principal(indicadores).getView()).equals("Cobertura de productos\n150/300\n50.0\nVolumen del mes\n50/200\n25.0\n"));
    }

    @Test
    public void workSessionOpensClosesAndIsMarkedForUpload() throws Exception {
        // Opening a work session shows the route, the user and the number of scheduled clients
        // before the user confirms.
        OpcionActivity abrir = abrirOpcion("Iniciar atención");
        String pantalla = texto(principal(abrir).getView());
        assertTrue(pantalla, pantalla.contains("Ruta\nR01\nUsuario\nCarla\n"));
        assertTrue(pantalla, pantalla.contains("Clientes programados\n2\n"));
        // Accept opens a confirmation, and its positive button saves and finishes the activity
        // asynchronously, hence the waitFor.
        shadowOf(abrir).clickMenuItem(R.id.mnuAceptar);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(abrir::isFinishing);
        // The new session row has no end date and carries tieneCambios=1 to mark it for upload.
        assertEquals(1, count("SELECT count(1) FROM session WHERE codigoUsuario='S001' AND fechaFin IS NULL AND tieneCambios=1"));

        OpcionActivity cerrar = abrirOpcion("Cerrar atención");
        assertTrue(texto(principal(cerrar).getView()).contains("Ruta\nR01\n"));
        // Closing follows the same accept-and-confirm path and must fill both end date and end
        // time while keeping the upload flag.
        shadowOf(cerrar).clickMenuItem(R.id.mnuAceptar);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(cerrar::isFinishing);
        assertEquals(1, count("SELECT count(1) FROM session WHERE fechaFin IS NOT NULL AND horaFin IS NOT NULL AND tieneCambios=1"));
    }
}
