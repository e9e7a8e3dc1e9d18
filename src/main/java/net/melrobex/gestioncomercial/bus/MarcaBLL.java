/*
 * Upserts downloaded brand entities into the local database and reports the DAO's maximum
 * timestamp value. Each call opens and closes the DBHelper itself. The write runs in one
 * transaction, while the read runs outside any transaction and returns 0 on failure.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.MarcaDAO;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.msoniclib.db.DBHelper;

public class MarcaBLL {
    public static final String TAG = MarcaBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    MarcaDAO marcaDAO;

    /**
     * Brands are matched by item.id. A count from existe below 1 means insert, otherwise update.
     * If any item throws, the success mark is skipped and the caller gets Exception("Insert
     * data").
     */
    public void descargaData(List<EntityBase> list) throws Exception{
        Log.d(TAG, "descargaData begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            for(EntityBase item : list){
                long count = marcaDAO.existe(item.id);
                if(count < 1){
                    marcaDAO.insert(item);
                }else{
                    marcaDAO.update(item);
                }
            }

            // Only reached when every brand was written.
            dbHelper.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
            throw new Exception("Insert data");
        }
        finally
        {
            // Always executed: the transaction ends first, then the connection is closed.
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "descargaData end");
    }

    /**
     * The return value defaults to 0 and keeps it when opening or querying throws, since the catch
     * only logs.
     */
    public long maxTS(){
        Log.d(TAG, "descargaData begin");

        long maxTS = 0;
        try
        {
            dbHelper.openDataBase();

            maxTS = marcaDAO.maxTS();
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
