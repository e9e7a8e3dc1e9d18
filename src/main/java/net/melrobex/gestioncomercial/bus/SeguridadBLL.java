/*
 * Merges downloaded security modules and options into the local database, and reports the newest
 * stored timestamp of each table. Each download opens the database, upserts rows by id inside one
 * transaction, marks it successful after the loop, then ends it and closes the database in
 * finally. The timestamp readers open, read and close, returning 0 on error.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.SeguridadDAO;
import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.gestioncomercial.to.OpcionTO;
import net.melrobex.msoniclib.db.DBHelper;

public class SeguridadBLL {

    public static final String TAG = SeguridadBLL.class.getCanonicalName();
    @Inject
    protected DBHelper dbHelper;
    @Inject
    SeguridadDAO seguridadDAO;

    /**
     * Upserts module rows; an empty list still opens the database and commits an empty
     * transaction.
     */
    public void descargaDataModulo(List<ModuloTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (ModuloTO c:list){
                // A count of 0 inserts, any higher count updates.
                if (seguridadDAO.existeModulo(c.id) < 1) {
                    seguridadDAO.insertModulo(c);
                } else {
                    seguridadDAO.updateModulo(c);
                }
            }

            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
            // The cause is logged; callers get only a generic exception.
            throw new Exception("Insert data");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "descargaData end");
    }

    /**
     * Timestamp for the module table; 0 if the open or read throws.
     */
    public long maxTSModulo() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = seguridadDAO.maxTSModulo();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }

    /**
     * Same upsert flow for option rows, through the option-specific DAO calls.
     */
    public void descargaDataOpcion(List<OpcionTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (OpcionTO c:list){
                // Options are matched on id only.
                if (seguridadDAO.existeOpcion(c.id) < 1) {
                    seguridadDAO.insertOpcion(c);
                } else {
                    seguridadDAO.updateOpcion(c);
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
     * Timestamp for the option table alone; 0 on error.
     */
    public long maxTSOpcion() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = seguridadDAO.maxTSOpcion();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }
}
