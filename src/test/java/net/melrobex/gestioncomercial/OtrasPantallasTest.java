/*
 * Checks smaller screens: the orders screen's action bar and the date and time picker fragments.
 * The picker tests show each fragment through the activity's fragment manager and idle the main
 * looper so the dialog exists. They then read it as the latest dialog, or after a recreate look it
 * up by tag. Values go in as "yyyyMMdd" and "HH:mm" text and come back through the listener as
 * "yyyyMMdd" and "HHmm".
 */
package net.melrobex.gestioncomercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.activity.PedidosActivity;
import net.melrobex.msoniclib.ui.DatePickerFragment;
import net.melrobex.msoniclib.ui.OnDatePickerFragment;
import net.melrobex.msoniclib.ui.OnTimePickerFragment;
import net.melrobex.msoniclib.ui.TimePickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtrasPantallasTest {

    @Test
    public void ordersScreenOpensWithUpAndTitle() {
        PedidosActivity activity = Robolectric.buildActivity(PedidosActivity.class).setup().get();
        ActionBar actionBar = activity.getSupportActionBar();
        // Display options form a bitmask, so each flag is tested on its own with a bitwise AND.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }

    @Test
    public void pickersGiveTheDateAsYyyyMMddAndTheTimeAsHHmm() {
        PedidosActivity activity = Robolectric.buildActivity(PedidosActivity.class).setup().get();
        final List<String> elegidos = new ArrayList<>();
        // The listener records result, position and text. Position is the first newInstance
        // argument (7 here, 8 for the time picker), so the final list shows which picker produced
        // each entry.
        DatePickerFragment.newInstance(7, "20261201", new OnDatePickerFragment() {
            public void onFinishEditDialog(int result, int position, String inputText) {
                elegidos.add(result + "/" + position + ":" + inputText);
            }
        }, R.string.app_name).show(activity.getSupportFragmentManager(), "fecha");
        // Showing a DialogFragment commits a fragment transaction that runs on the main looper, so
        // the dialog only exists after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog fecha = ShadowDialog.getLatestDialog();
        ((DatePickerDialog) fecha).updateDate(2026, 0, 5);
        ((DatePickerDialog) fecha).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TimePickerFragment.newInstance(8, "09:30", new OnTimePickerFragment() {
            public void onFinishEditDialog(int result, int position, String inputText) {
                elegidos.add(result + "/" + position + ":" + inputText);
            }
        }, R.string.app_name).show(activity.getSupportFragmentManager(), "hora");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hora = ShadowDialog.getLatestDialog();
        ((TimePickerDialog) hora).updateTime(7, 5);
        ((TimePickerDialog) hora).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so that any work posted by the click has run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[0/7:20260105, 0/8:0705]", elegidos.toString());
    }

    @Test
    public void pickersKeepTheirTitleAndDateWhenRecreated() {
        ActivityController<PedidosActivity> controller = Robolectric.buildActivity(PedidosActivity.class).setup();
        // Null listeners are enough here, since this test only checks state after recreation.
        DatePickerFragment.newInstance(7, "20261201", null, R.string.app_name).show(controller.get().getSupportFragmentManager(), "fecha");
        TimePickerFragment.newInstance(8, "09:30", null, R.string.app_name).show(controller.get().getSupportFragmentManager(), "hora");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation destroys and rebuilds the activity, so the fragment manager restores both
        // dialogs from saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog fecha = (DatePickerDialog) ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("fecha")).getDialog();
        // The stored "20261201" comes back as month index 11 (December, counted from 0), which
        // gives "2026/11/1".
        assertEquals("2026/11/1", fecha.getDatePicker().getYear() + "/" + fecha.getDatePicker().getMonth() + "/" + fecha.getDatePicker().getDayOfMonth());
        assertEquals(controller.get().getString(R.string.app_name), shadowOf(fecha).getTitle().toString());
    }
}
