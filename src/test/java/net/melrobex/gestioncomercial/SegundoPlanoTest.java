/*
 * Checks the background parts of the app: the upload alarm, location tracking, usage monitoring,
 * the upload service and the download service started from BuscarActivity. setUp starts a stub
 * server that receives the uploads, and tearDown stops it. The upload test builds data step by
 * step: a GPS fix, a screen visit and a session. It then runs UploadDataService directly and
 * checks both the emptied local tables and what the stub received.
 */
package net.melrobex.gestioncomercial;

import static net.melrobex.gestioncomercial.TestSupport.count;
import static net.melrobex.gestioncomercial.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import net.melrobex.gestioncomercial.activity.BuscarActivity;
import net.melrobex.gestioncomercial.bus.SessionBLL;
import net.melrobex.gestioncomercial.service.DescargaIntentService;
import net.melrobex.gestioncomercial.service.UploadDataService;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.gestioncomercial.ws.service.TxProxy;
import net.melrobex.stubs.WebServicesStub;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SegundoPlanoTest {

    WebServicesStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Builds a GPS-provider fix with accuracy 12 and the current time, for use with
     * simulateLocation.
     */
    static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(12);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void appStartSchedulesTheUploadAndListensForFixes() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The upload repeats every 60000 ms, that is once a minute.
        assertEquals(60000, alarm.interval);
        assertEquals(UploadDataService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        LocationManager manager = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        // App start registers exactly one location listener.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        // Reruns the app's onCreate with every provider disabled. The test passes as long as this
        // call does not throw.
        TestSupport.app().onCreate();
    }

    @Test
    public void fixesAreStoredAndTheUploadSendsAndClearsEverything() throws Exception {
        TestSupport.descargado();
        LocationManager manager = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(-12.05, -77.04));
        // The listener callback runs on the main looper, so the looper is idled before the gps
        // table is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("SELECT count(1) FROM gps WHERE user='S001' AND latitud=-12.05 AND provider='gps'"));

        // The operator name is set before the screen opens, and the upload later sends it as the
        // device's "SNET" value.
        shadowOf((TelephonyManager) TestSupport.app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Telefónica");
        // Resuming and then pausing BuscarActivity produces one monitor row whose end is not
        // before its begin.
        BuscarActivity pantalla = Robolectric.buildActivity(BuscarActivity.class).setup().pause().get();
        assertEquals(1, count("SELECT count(1) FROM monitor WHERE modulo='00001' AND opcion='00002' AND end>=begin"));

        SessionTO session = new SessionTO();
        session.codigo = "S001";
        session.ruta = "R01";
        session.fechaInicio = "20261201";
        session.horaInicio = "0800";
        session.fechaDescarga = "20261201";
        session.horaDescarga = "0700";
        TestSupport.get(SessionBLL.class).iniciarSession(session);

        // The service is run directly, without waiting for the alarm. Afterwards gps and monitor
        // are empty, and the session is marked unchanged with server id 1000.
        Robolectric.buildIntentService(UploadDataService.class, new Intent()).create().handleIntent();
        assertEquals(0, count("SELECT count(1) FROM gps"));
        assertEquals(0, count("SELECT count(1) FROM monitor"));
        assertEquals(1, count("SELECT count(1) FROM session WHERE tieneCambios=0 AND serverId=1000"));
        assertEquals(1, stub.uploads.get("Position").size());
        assertEquals("00001", stub.uploads.get("saveTx").get(0).getAsJsonObject().get("mod").getAsString());
        assertEquals("Telefónica", stub.uploads.get("saveTx").get(0).getAsJsonObject().getAsJsonObject("device").get("SNET").getAsString());

        session.fechaFin = "20261201";
        session.horaFin = "1800";
        TestSupport.get(SessionBLL.class).cerrarSession(session);
        // A second upload after closing the session sends it again. Entry 1 of the "Session"
        // uploads carries the end date, and the row keeps server id 1000.
        Robolectric.buildIntentService(UploadDataService.class, new Intent()).create().handleIntent();
        assertEquals(1, count("SELECT count(1) FROM session WHERE tieneCambios=0 AND serverId=1000"));
        assertEquals("20261201", stub.uploads.get("Session").get(1).getAsJsonObject().get("ffin").getAsString());

        // With the server stopped, invoking the transaction proxy with an empty list must set
        // calledError.
        stub.stop();
        TxProxy txProxy = TestSupport.get(TxProxy.class);
        txProxy.transactions = new ArrayList<>();
        txProxy.invoke();
        assertTrue(txProxy.calledError);
    }

    @Test
    public void backgroundJobScreenShowsTheServiceFinish() throws Exception {
        final BuscarActivity activity = Robolectric.buildActivity(BuscarActivity.class).setup().get();
        // Opening BuscarActivity starts DescargaIntentService. The test reads that intent and then
        // runs the service itself.
        Intent servicio = shadowOf(TestSupport.app()).getNextStartedService();
        assertEquals(DescargaIntentService.class.getName(), servicio.getComponent().getClassName());
        Robolectric.buildIntentService(DescargaIntentService.class, servicio).create().handleIntent();
        // Idles so the service's result reaches the screen on the main thread before textView2 is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finallll", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
    }
}
