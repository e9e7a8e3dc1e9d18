/*
 * Merges a downloaded product list into the local database and reports the newest stored
 * timestamp. Rows are upserted by id inside one transaction that is marked successful only after
 * every row is written, then ended and the database closed in finally.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.ProductoDAO;
import net.melrobex.gestioncomercial.to.ProductoTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ProductoBLL {

    public static final String TAG = ProductoBLL.class.getCanonicalName();
    @Inject
    protected DBHelper dbHelper;
    @Inject
    ProductoDAO productoDAO;

    public void descargaData(List<ProductoTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (ProductoTO c: list){
                // A count below 1 inserts; otherwise the stored row is updated with the downloaded
                // values.
                if (productoDAO.existe(c.id) < 1) {
                    productoDAO.insert(c);
                } else {
                    productoDAO.update(c);
                }
            }

            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
            // Callers receive only this generic exception; the cause goes to the log.
            throw new Exception("Insert data");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "descargaData end");
    }

    /**
     * 0 comes back when opening or reading fails.
     */
    public long maxTS() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = productoDAO.maxTS();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }
}
