/*
 * Checks two helpers of the library under Robolectric. The first test checks date and time
 * conversion between compact yyyyMMdd and HHmmss strings and the dd/MM/yyyy and HH:mm:ss text
 * shown on screen, along with the hours-and-minutes difference of two timestamps. The second test
 * checks that one DBHelper opened on two threads keeps working for the first thread after the
 * second one closes it.
 */
package net.melrobex.msoniclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;
import java.util.Calendar;

import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.msoniclib.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BibliotecaTest {

    @Test
    public void datesAndTimesConvertBetweenAs400AndScreenFormats() throws Exception {
        assertEquals("01/12/2026", DateTimeUtil.formatFecha("20261201"));
        // A zero date gives an empty string instead of a formatted date.
        assertEquals("", DateTimeUtil.formatFecha("0"));
        // formatHora2 keeps hours and minutes, and the short time 93000 reads as 9:30:00.
        // formatHora pads to six digits, so 930 reads as 00:09:30.
        assertEquals("09:30", DateTimeUtil.formatHora2("93000"));
        assertEquals("00:09:30", DateTimeUtil.formatHora("930"));
        // The 5 seconds are dropped, so only whole hours and minutes show. Across midnight the
        // hours go past 24, as in the 25 hours below.
        assertEquals("1 Hora(s),3 Minuto(s)", DateTimeUtil.timeDiff("20261201 080000", "20261201 090205"));
        assertEquals("25 Hora(s),0 Minuto(s)", DateTimeUtil.timeDiff("20261201 080000", "20261202 090000"));
        Calendar hora = DateTimeUtil.stringToDate("20261201", "143005");
        assertEquals("20261201", DateTimeUtil.fechaSistemaAS400(hora));
        assertEquals("143005", DateTimeUtil.horaSistemaAS400(hora));
    }

    @Test
    public void oneThreadClosingLeavesTheDatabaseOpenForAnother() throws Exception {
        // The path and file name are static fields, so they must be set before the helper is
        // built.
        DBHelper.DB_PATH = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db").getPath();
        DBHelper.DATABASE_NAME = "prueba.db";
        final DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        helper.openDataBase();
        // The second thread opens and closes the same helper. join makes that close finish before
        // the main thread queries.
        Thread otro = new Thread(() -> {
            try {
                helper.openDataBase();
                helper.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        otro.start();
        otro.join();
        // The query still runs after the other thread's close, and the gps table starts empty.
        Cursor cursor = helper.rawQuery("select count(*) from gps", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(0, cursor.getInt(0));
        cursor.close();
        // After the main thread's own close, the helper holds no database.
        helper.close();
        assertEquals(null, helper.getDataBase());
    }
}
