/*
 * Wraps MonitorDAO calls for stored location fixes and transaction records, opening the shared
 * DBHelper database before each call and closing it in a finally block afterward. Single saves and
 * reads run without an explicit transaction, while the two bulk deletes run every row inside one
 * transaction. Exceptions are logged and swallowed here, so callers get a null list or a write
 * that may not have happened instead of an error.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.MonitorDAO;
import net.melrobex.gestioncomercial.to.LocationTO;
import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.msoniclib.entity.TransacctionTO;
import net.melrobex.msoniclib.location.LocationInfoTO;

public class MonitorBLL {

    private final String TAG = MonitorBLL.class.getCanonicalName();
    @Inject
    protected DBHelper dbHelper;
    @Inject
    protected MonitorDAO monitorDAO;

    /**
     * Stores one location fix; a failed open or DAO write is only logged, so the caller cannot
     * tell whether the row was saved.
     */
    public void save(LocationInfoTO locationInfo) {
        Log.d(TAG, "saveGPS");
        try {
            dbHelper.openDataBase();
            monitorDAO.save(locationInfo);
        } catch (Exception ex) {
            Log.e(TAG, "begin save", ex);
        } finally {
            dbHelper.close();
        }
        Log.d(TAG, "saveGPS end");
    }

    /**
     * The DAO result is returned from inside try, and the finally block still closes the database
     * afterward. Any exception yields null rather than an empty list, so callers must check for
     * null.
     */
    public List<LocationTO> list() {
        Log.d(TAG, "list");
        try {
            dbHelper.openDataBase();
            return monitorDAO.list();
        } catch (Exception ex) {
            Log.e(TAG,"", ex);
        } finally {
            dbHelper.close();
        }
        Log.d(TAG, "list end");
        return null;
    }

    public void delete(List<LocationTO> listado) {
        Log.d(TAG, "delete save");
        try {
            dbHelper.openDataBase();
            // setTransactionSuccessful is only reached after every delete in the loop has
            // returned, so one failing row leaves the whole batch unmarked when endTransaction
            // runs in finally.
            dbHelper.beginTransaction();
            for (LocationTO locationTO:listado){
                monitorDAO.delete(locationTO);
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG,"", ex);
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "delete end");
    }

    /**
     * Same open, read, close pattern as list, for transaction records; limit is passed unchanged
     * to the DAO and null comes back on any failure.
     */
    public List<TransacctionTO> listTx(int limit) {
        Log.d(TAG, "list");
        try {
            dbHelper.openDataBase();
            return monitorDAO.listTx(limit);
        } catch (Exception ex) {
            Log.e(TAG,"", ex);
        } finally {
            dbHelper.close();
        }
        Log.d(TAG, "list end");
        return null;
    }

    public void deleteTx(List<TransacctionTO> listado) {
        Log.d(TAG, "delete save");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();
            for (TransacctionTO tx:listado){
                monitorDAO.deleteTx(tx);
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG,"", ex);
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "delete end");
    }
}
