/*
 * Upserts downloaded indicators into the local database and exposes the DAO's maximum timestamp
 * value. Each method opens the DBHelper and closes it in a finally block. Only descargaData uses a
 * transaction.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.IndicadorDAO;
import net.melrobex.gestioncomercial.to.IndicadorTO;
import net.melrobex.msoniclib.db.DBHelper;

public class IndicadorBLL {
    public static final String TAG = IndicadorBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    IndicadorDAO indicadorDAO;

    /**
     * For each indicator, existe(item.id) returns a count. 0 inserts the item, and 1 or more
     * updates it. The whole list is one transaction, and any failure is rethrown as
     * Exception("Insert data") after logging.
     */
    public void descargaData(List<IndicadorTO> list) throws Exception{
        Log.d(TAG, "descargaData begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            for(IndicadorTO item : list){
                long count = indicadorDAO.existe(item.id);
                if(count < 1){
                    indicadorDAO.insert(item);
                }else{
                    indicadorDAO.update(item);
                }
            }

            // Marked successful only after the last item is written without error.
            dbHelper.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
            throw new Exception("Insert data");
        }
        finally
        {
            // Ends the transaction on both success and failure, then closes the connection.
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "descargaData end");
    }

    /**
     * Exceptions are logged and swallowed, so a failure yields the default 0.
     */
    public long maxTS(){
        Log.d(TAG, "descargaData begin");

        long maxTS = 0;
        try
        {
            dbHelper.openDataBase();

            maxTS = indicadorDAO.maxTS();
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
