/*
 * Merges a downloaded list of parameters into the local database and reports the newest stored
 * timestamp, opening and closing the injected DBHelper around each call. Every row of a batch is
 * inserted or updated inside one transaction that is only marked successful once the whole loop
 * finishes.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.ParametroDAO;
import net.melrobex.gestioncomercial.to.ParametroTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ParametroBLL {

    public static final String TAG = ParametroBLL.class.getCanonicalName();
    @Inject
    protected DBHelper dbHelper;
    @Inject
    ParametroDAO parametroDAO;

    public void descargaData(List<ParametroTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (ParametroTO c:list){
                // Rows are matched on both id and codigo: a count below 1, say 0, means no match
                // and inserts, while 1 or more updates the existing row.
                if (parametroDAO.existe(c.id, c.codigo) < 1) {
                    parametroDAO.insert(c);
                } else {
                    parametroDAO.update(c);
                }
            }

            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
            // The caught exception is logged and replaced by a generic one, so callers only learn
            // that the batch failed.
            throw new Exception("Insert data");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "descargaData end");
    }

    /**
     * Returns 0 when opening the database or the DAO read throws, which callers cannot tell apart
     * from a stored value of 0.
     */
    public long maxTS() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = parametroDAO.maxTS();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }
}
