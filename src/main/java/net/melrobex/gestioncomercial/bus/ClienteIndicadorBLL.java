/*
 * Loads downloaded client indicator details into the local database and reports the DAO's maximum
 * timestamp value. Each method opens and closes the DBHelper around its own work. The upsert runs
 * as one transaction, while the timestamp read uses none.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.ClienteIndicadorDAO;
import net.melrobex.gestioncomercial.to.IndicadorDetalleTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ClienteIndicadorBLL {
    public static final String TAG = ClienteIndicadorBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    ClienteIndicadorDAO clienteIndicadorDAO;

    /**
     * Each IndicadorDetalleTO is looked up by id. A count below 1 inserts it and anything else
     * updates it. With an empty list the loop does nothing, and the empty transaction is still
     * marked successful.
     */
    public void descargaData(List<IndicadorDetalleTO> list) throws Exception{
        Log.d(TAG, "descargaData begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            for(IndicadorDetalleTO item : list){
                long count = clienteIndicadorDAO.existe(item.id);
                if(count < 1){
                    clienteIndicadorDAO.insert(item);
                }else{
                    clienteIndicadorDAO.update(item);
                }
            }

            // Skipped when any insert or update throws, because control moves straight to catch.
            dbHelper.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
            // Replaces the caught exception with a message-only Exception. The cause survives only
            // in the Log.e output.
            throw new Exception("Insert data");
        }
        finally
        {
            // Always runs, closing the transaction and then the connection.
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "descargaData end");
    }

    /**
     * The result is 0 when the DAO returns 0 or when opening or querying throws.
     */
    public long maxTS(){
        Log.d(TAG, "descargaData begin");

        long maxTS = 0;
        try
        {
            dbHelper.openDataBase();

            maxTS = clienteIndicadorDAO.maxTS();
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
