package net.melrobex.gestioncomercial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.melrobex.gestioncomercial.activity.LoginActivity;
import net.melrobex.stubs.WebServicesStub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Android launches the app through its manifest, so this runs it in Robolectric,
 * its host here: AppGC, then the launcher activity, against the stand-in web services on their
 * default port, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        WebServicesStub stub = new WebServicesStub(WebServicesStub.DEFAULT_PORT, WebServicesStub.DEFAULT_DATA);
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println(activity.getTitle());
            print(activity.getWindow().getDecorView());
        } finally {
            stub.stop();
        }
    }

    static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
