/*
 * Merges two downloaded route tables, routes and route-client links, into the local database, and
 * reports the newest stored timestamp of each. Both download methods open the database, upsert
 * each row by id inside one transaction, mark it successful only after the loop, then end it and
 * close the database in finally. The timestamp readers fall back to 0 on any error.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.RutaDAO;
import net.melrobex.gestioncomercial.to.RutaClienteTO;
import net.melrobex.gestioncomercial.to.RutaMessageTO;
import net.melrobex.msoniclib.db.DBHelper;

public class RutaBLL {

    public static final String TAG = RutaBLL.class.getCanonicalName();
    @Inject
    protected DBHelper dbHelper;
    @Inject
    RutaDAO rutaDAO;

    /**
     * Upserts route rows by id; the whole list is written in one transaction, so a large list
     * keeps the database open until the loop ends.
     */
    public void descargaData(List<RutaMessageTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (RutaMessageTO c: list){
                // Existence count below 1 inserts; 1 or more updates.
                if (rutaDAO.existe(c.id) < 1) {
                    rutaDAO.insert(c);
                } else {
                    rutaDAO.update(c);
                }
            }

            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
            // The caught exception is replaced by a generic one, so only the log holds the cause.
            throw new Exception("Insert data");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "descargaData end");
    }

    /**
     * Timestamp for the route table; 0 if the open or read throws.
     */
    public long maxTS() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = rutaDAO.maxTS();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }

    /**
     * Same upsert flow for route-client links, using their own exists, insert and update DAO
     * calls.
     */
    public void descargaDataRutaCliente(List<RutaClienteTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (RutaClienteTO c: list){
                // Links are matched by their own id, not by route or client.
                if (rutaDAO.existeRutaCliente(c.id) < 1) {
                    rutaDAO.insertRutaCliente(c);
                } else {
                    rutaDAO.updateRutaCliente(c);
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
     * Timestamp for the route-client table alone; 0 on error.
     */
    public long maxTSRutaCliente() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = rutaDAO.maxTSRutaCliente();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }
}
