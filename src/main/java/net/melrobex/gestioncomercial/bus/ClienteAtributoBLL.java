/*
 * Stores downloaded client attribute records in the local database and exposes the DAO's maximum
 * timestamp value. Both methods open the DBHelper and close it in finally, and neither keeps the
 * connection open between calls. descargaData upserts inside a single transaction, while maxTS
 * reads outside any transaction and falls back to 0.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.ClienteAtributoDAO;
import net.melrobex.gestioncomercial.to.ClienteAtributoTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ClienteAtributoBLL {
    public static final String TAG = ClienteAtributoBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    ClienteAtributoDAO clienteAtributoDAO;

    /**
     * For each item, existe(item.id) decides the path: a count of 0 inserts a new row, and a count
     * of 1 or more updates the existing one. A duplicate id later in the same list therefore
     * updates the row inserted earlier in this loop.
     */
    public void descargaData(List<ClienteAtributoTO> list) throws Exception{
        Log.d(TAG, "descargaData begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            for(ClienteAtributoTO item : list){
                long count = clienteAtributoDAO.existe(item.id);
                if(count < 1){
                    clienteAtributoDAO.insert(item);
                }else{
                    clienteAtributoDAO.update(item);
                }
            }

            // Set only if the loop finished without an exception.
            dbHelper.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
            // The caller sees only this generic message. The original exception and stack trace go
            // to the log line above.
            throw new Exception("Insert data");
        }
        finally
        {
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "descargaData end");
    }

    /**
     * Returns 0 both when the DAO reports 0 and when any exception occurs, because the catch only
     * logs.
     */
    public long maxTS(){
        Log.d(TAG, "descargaData begin");

        long maxTS = 0;
        try
        {
            dbHelper.openDataBase();

            maxTS = clienteAtributoDAO.maxTS();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
        }
        finally
        {
            dbHelper.close();
        }

        return maxTS;
    }

}
