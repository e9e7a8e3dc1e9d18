package net.melrobex.gestioncomercial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.melrobex.gestioncomercial.activity.LoginActivity;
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
