/*
 * Drives the catalog download screen against the stub web server and checks its outcome in the
 * local database and in the screen's list. Each test starts its own stub and keeps it in a field
 * so the shared tearDown can stop it. The first test waits for the ModuloActivity launch and then
 * checks row counts per table. The second test takes one catalog out of the stub data, waits for
 * the error row, then restores the catalog and clicks that row's retry button.
 */
package net.melrobex.gestioncomercial;

import static net.melrobex.gestioncomercial.TestSupport.count;
import static net.melrobex.gestioncomercial.TestSupport.descargar;
import static net.melrobex.gestioncomercial.TestSupport.nextStarted;
import static net.melrobex.gestioncomercial.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.JsonElement;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.melrobex.gestioncomercial.activity.DescargaActivity;
import net.melrobex.gestioncomercial.activity.ModuloActivity;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.stubs.WebServicesStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescargaActivityTest {

    WebServicesStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Joins the txtDescripcion text of each child row with a newline after each one. Only rows the
     * ListView has already laid out are children, so callers must measure and lay out the list
     * first or the result is empty.
     */
    static String filas(ListView listView) {
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < listView.getChildCount(); i++) {
            texto.append(((TextView) listView.getChildAt(i).findViewById(R.id.txtDescripcion)).getText()).append('\n');
        }
        return texto.toString();
    }

    @Test
    public void downloadsEveryCatalogPageByPageThenOpensTheModules() throws Exception {
        stub = TestSupport.startServer();
        // Sets the paging preference before the download starts. The "Clientes 2/2" row checked
        // below shows the two client rows arriving as part 2 of 2.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putString("preference_ws_pagging", "1").commit();
        final DescargaActivity activity = descargar();
        // The download runs off the test thread, so the test polls until the screen has started
        // its next activity.
        waitFor(() -> nextStarted(activity) != null);

        assertEquals(ModuloActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        ListView listView = activity.findViewById(R.id.listado);
        // A 4000-pixel-tall layout gives room for every row, so filas sees them all and not just
        // the first screen.
        listView.measure(0, 0);
        listView.layout(0, 0, 480, 4000);
        // The row text is passed as the failure message, so a failed check prints what the list
        // actually showed.
        assertTrue(filas(listView), filas(listView).contains("Éxito descargando Clientes 2/2"));
        assertEquals(2, count("SELECT count(1) FROM cliente"));
        assertEquals(2, count("SELECT count(1) FROM rutaCliente"));
        assertEquals(7, count("SELECT count(1) FROM modulo"));
        assertEquals(6, count("SELECT count(1) FROM perfilModuloOpcion WHERE codigoPerfil=''"));
        assertEquals(4, count("SELECT count(1) FROM parametro"));
        assertEquals(5, count("SELECT count(1) FROM clienteindicador"));
        assertEquals(3, count("SELECT count(1) FROM metaVendedor"));
        assertEquals(3, count("SELECT count(1) FROM vendedorDashBoard"));
        assertEquals(2, count("SELECT count(1) FROM rubroComercial"));
        assertEquals(2, count("SELECT count(1) FROM jerarquia WHERE idSupervisor=1 AND idPerfil=2"));
        assertEquals(2, count("SELECT count(1) FROM mesa"));
        // After a complete download the session service must stop asking for another one.
        assertFalse(TestSupport.get(SessionService.class).needDescarga());
        assertTrue(DBHelper.DB_PATH, DBHelper.DB_PATH.startsWith(TestSupport.app().getFilesDir().getPath()));
    }

    @Test
    public void aFailedCatalogShowsRetryAndTheRetryDownloadsIt() throws Exception {
        stub = TestSupport.startServer();
        // The removed element is kept so it can be put back before the retry, and the server then
        // fails this one catalog.
        JsonElement categorias = stub.data.getAsJsonObject("tablas").remove("Categoria");
        final DescargaActivity activity = descargar();
        final ListView listView = activity.findViewById(R.id.listado);
        // Layout is redone on each poll because rows are added while the download runs. The
        // condition also waits for a later catalog (Vendedores) to succeed, which shows the
        // download carries on past the failed one.
        waitFor(() -> {
            listView.measure(0, 0);
            listView.layout(0, 0, 480, 4000);
            return filas(listView).startsWith("Error descargando Categorias") && filas(listView).contains("Éxito descargando Vendedores");
        });
        View fila = listView.getChildAt(0);
        // Only the failed row offers a retry button, and it is the first row because the failed
        // catalog is listed first.
        assertEquals(View.VISIBLE, fila.findViewById(R.id.btnProcesar).getVisibility());
        // While a catalog is missing, the screen must not move on to the modules.
        assertNull(nextStarted(activity));

        stub.data.getAsJsonObject("tablas").add("Categoria", categorias);
        // Clicks the retry on the same row view that was captured before the data was restored.
        fila.findViewById(R.id.btnProcesar).performClick();
        waitFor(() -> nextStarted(activity) != null);
        assertEquals(2, count("SELECT count(1) FROM categoria"));
        assertEquals(ModuloActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
