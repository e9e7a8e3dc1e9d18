/*
 * Reads the users under a given supervisor and replaces the stored hierarchy with a downloaded
 * list. Both methods open the DBHelper and close it in finally. listJerarquia returns null on
 * failure, while descargaData rethrows a generic Exception.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.JerarquiaDAO;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.msoniclib.db.DBHelper;

public class JerarquiaBLL {
    public static final String TAG = JerarquiaBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    JerarquiaDAO jerarquiaDAO;

    /**
     * supervidorId is forwarded to the DAO unchanged. The list stays null if opening or querying
     * throws.
     */
    public List<UserTO> listJerarquia(long supervidorId){
        List<UserTO> lista = null;
        try
        {
            dbHelper.openDataBase();
            lista = jerarquiaDAO.listJerarquia(supervidorId);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
        }
        finally
        {
            dbHelper.close();
        }
        return lista;
    }

    /**
     * Unlike the id-based upserts elsewhere, this clears the hierarchy and reinserts every
     * received user inside one transaction. An empty list leaves no hierarchy rows.
     */
    public void descargaData(List<UserTO> data) throws Exception{
        Log.d(TAG, "descargaData begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            // Deleting before inserting makes the stored set match the received list exactly and
            // prevents duplicates across repeated downloads.
            jerarquiaDAO.deleteAll();
            for(UserTO item : data){
                jerarquiaDAO.insert(item);
            }

            // Reached only if deleteAll and every insert succeeded.
            dbHelper.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
            throw new Exception("Insert data");
        }
        finally
        {
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "descargaData end");
    }
}
