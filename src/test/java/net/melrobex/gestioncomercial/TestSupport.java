package net.melrobex.gestioncomercial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.melrobex.gestioncomercial.activity.DescargaActivity;
import net.melrobex.gestioncomercial.activity.LoginActivity;
import net.melrobex.gestioncomercial.activity.ModuloActivity;
import net.melrobex.gestioncomercial.activity.OpcionActivity;
import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.gestioncomercial.to.OpcionTO;
import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.stubs.WebServicesStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * Starts the stand-in server, points the app at it and drives the screens the way a user does.
 */
public final class TestSupport {

    /** Before the first injection: the injector makes its singletons, the RestAdapter too, at once. */
    public static WebServicesStub startServer() throws Exception {
        WebServicesStub stub = new WebServicesStub(0, WebServicesStub.DEFAULT_DATA);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("preference_ws_server", stub.getUrl()).commit();
        return stub;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T> T get(Class<T> type) {
        return RoboGuice.getInjector(app()).getInstance(type);
    }

    /** Runs the main looper until the condition holds (work runs on worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Types user and password on the login screen and presses Done. */
    public static LoginActivity login(String usuario, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.txtUsuario)).setText(usuario);
        TextView txtPassword = activity.findViewById(R.id.txtPassword);
        txtPassword.setText(password);
        txtPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return activity;
    }

    /** Logs in as the supervisor and opens the download screen that the login starts. */
    public static DescargaActivity descargar() throws Exception {
        final LoginActivity login = login("super", "Clave1234");
        waitFor(() -> nextStarted(login) != null);
        shadowOf(app()).clearNextStartedActivities();
        return Robolectric.buildActivity(DescargaActivity.class).setup().get();
    }

    /** Logs in as the supervisor and runs the first download to its end, as a user does. */
    public static void descargado() throws Exception {
        final DescargaActivity descarga = descargar();
        waitFor(() -> nextStarted(descarga) != null);
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Opens the module of that name from the grid; gives the screen it opens. */
    public static Activity abrirModulo(String descripcion) throws Exception {
        final ModuloActivity modulos = Robolectric.buildActivity(ModuloActivity.class).setup().get();
        final GridView grid = modulos.findViewById(R.id.grdOpciones);
        waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ModuloTO) grid.getAdapter().getItem(i)).descripcion.equals(descripcion)) {
                grid.performItemClick(null, i, 0);
            }
        }
        Intent intent = shadowOf(app()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> clase = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(clase, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the client module's drawer and taps the option of that name. */
    public static OpcionActivity abrirOpcion(String descripcion) throws Exception {
        final OpcionActivity activity = (OpcionActivity) abrirModulo("Clientes");
        final ListView drawer = activity.findViewById(R.id.drawer);
        waitFor(() -> drawer.getAdapter() != null);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((OpcionTO) drawer.getAdapter().getItem(i)).descripcion.equals(descripcion)) {
                drawer.performItemClick(null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays the list out so that its rows exist as views; gives their texts. */
    public static String texto(View view) {
        if (view instanceof ListView) {
            view.measure(0, 0);
            view.layout(0, 0, 480, 4000);
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texto = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texto.append(texto(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texto.toString();
    }

    /** Two quick taps on a row of the list, as the gesture detectors of the lists expect. */
    public static void doubleTap(ListView list, int position) {
        texto(list);
        View row = list.getChildAt(position);
        float x = row.getLeft() + 5;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    public static long count(String sql, String... args) throws Exception {
        DBHelper dbHelper = get(DBHelper.class);
        dbHelper.openDataBase();
        try {
            Cursor cursor = dbHelper.rawQuery(sql, args);
            cursor.moveToFirst();
            long n = cursor.getLong(0);
            cursor.close();
            return n;
        } finally {
            dbHelper.close();
        }
    }
}
