/*
 * Merges a downloaded list of presentations into the local database and reports the newest stored
 * timestamp. The download opens the database, inserts or updates each row by id inside one
 * transaction, and ends the transaction and closes the database in finally.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.PresentacionDAO;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.msoniclib.db.DBHelper;

public class PresentacionBLL {

    public static final String TAG = PresentacionBLL.class.getCanonicalName();
    @Inject
    protected DBHelper dbHelper;
    @Inject
    PresentacionDAO presentacionDAO;

    public void descargaData(List<EntityBase> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (EntityBase c:list){
                // A count below 1 inserts the row; 1 or more updates it, so repeated downloads of
                // the same id overwrite rather than duplicate.
                if (presentacionDAO.existe(c.id) < 1) {
                    presentacionDAO.insert(c);
                } else {
                    presentacionDAO.update(c);
                }
            }

            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
            // The caught exception is logged, then rethrown as a generic one whose message carries
            // no detail.
            throw new Exception("Insert data");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "descargaData end");
    }

    /**
     * Returns 0 if the database cannot be opened or the read throws.
     */
    public long maxTS() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = presentacionDAO.maxTS();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }
}
