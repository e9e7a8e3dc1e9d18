/*
 * Merges three downloaded profile tables, profiles, profile modules and profile module options,
 * into the local database, and reports the newest stored timestamp of each. Every download method
 * opens the database, upserts each row by id inside one transaction, marks it successful only
 * after the loop, then ends the transaction and closes the database in finally. Each maxTS method
 * opens, reads and closes in the same way, falling back to 0 on error.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.PerfilDAO;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.to.PerfilDetalleTO;
import net.melrobex.msoniclib.db.DBHelper;

public class PerfilBLL {

    public static final String TAG = PerfilBLL.class.getCanonicalName();
    @Inject
    protected DBHelper dbHelper;
    @Inject
    PerfilDAO perfilDAO;

    /**
     * Profile rows are matched on id alone; the loop runs in list order, so if two entries share
     * an id, the first inserts and the second updates that same row.
     */
    public void descargaData(List<EntityBase> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (EntityBase c:list){
                // A count of 0 inserts; any count of 1 or more updates.
                if (perfilDAO.existe(c.id) < 1) {
                    perfilDAO.insert(c);
                } else {
                    perfilDAO.update(c);
                }
            }

            dbHelper.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
            // The failure is rethrown as a generic Exception with only a fixed message; the cause
            // is kept only in the log.
            throw new Exception("Insert data");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
        Log.d(TAG, "descargaData end");
    }

    /**
     * Yields 0 if the database cannot be opened or the read throws.
     */
    public long maxTS() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = perfilDAO.maxTS();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }

    /**
     * Same upsert-in-one-transaction flow as descargaData, but against the profile module table
     * through its own exists, insert and update DAO calls.
     */
    public void descargaDataPerfilModulo(List<PerfilDetalleTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (PerfilDetalleTO c:list){
                // Existence is checked by id only, just like the profile table.
                if (perfilDAO.existePerfilModulo(c.id) < 1) {
                    perfilDAO.insertPerfilModulo(c);
                } else {
                    perfilDAO.updatePerfilModulo(c);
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
     * Timestamp for the profile module table alone; 0 on any error.
     */
    public long maxTSPerfilModulo() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = perfilDAO.maxTSPerfilModulo();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }

    /**
     * Same flow again, for the profile module option table; it takes the same PerfilDetalleTO type
     * as the module download.
     */
    public void descargaDataPerfilModuloOpcion(List<PerfilDetalleTO> list) throws Exception {
        Log.d(TAG, "descargaData begin");
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();

            for (PerfilDetalleTO c:list){
                if (perfilDAO.existePerfilModuloOpcion(c.id) < 1) {
                    perfilDAO.insertPerfilModuloOpcion(c);
                } else {
                    perfilDAO.updatePerfilModuloOpcion(c);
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
     * Timestamp for the option table alone; 0 on any error.
     */
    public long maxTSPerfilModuloOpcion() {
        Log.d(TAG, "descargaData begin");
        long ts = 0;
        try {
            dbHelper.openDataBase();
            ts = perfilDAO.maxTSPerfilModuloOpcion();
        }catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return ts;
    }
}
