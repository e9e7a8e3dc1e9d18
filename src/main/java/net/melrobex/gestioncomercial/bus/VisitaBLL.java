/*
 * Stores a downloaded batch of visits in the local database inside one transaction, inserting new
 * ids and updating known ones, and reads the highest stored visit timestamp. Each method opens the
 * shared DBHelper itself and closes it in finally.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.VisitaDAO;
import net.melrobex.gestioncomercial.to.VisitaTO;
import net.melrobex.msoniclib.db.DBHelper;

public class VisitaBLL {
    public static final String TAG = VisitaBLL.class.getCanonicalName();
    @Inject
    VisitaDAO visitaDAO;
    @Inject
    protected DBHelper dbHelper;

    /**
     * An empty list commits an empty transaction; on any failure the cause is only logged, and
     * callers get a new exception whose message is Insert data.
     */
    public void descargaData(List<VisitaTO> listVisitaTOs) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();
            for (VisitaTO c : listVisitaTOs
                    ) {
                if (visitaDAO.existe(c.id) < 1) {
                    visitaDAO.insert(c);
                } else {
                    visitaDAO.update(c);
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
            throw new Exception("Insert data");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "descargaData end");
    }

    /**
     * On error the failure is logged and 0 is returned.
     */
    public long maxTS() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;

        try {
            dbHelper.openDataBase();
            ts = visitaDAO.maxTS();

        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }
}
