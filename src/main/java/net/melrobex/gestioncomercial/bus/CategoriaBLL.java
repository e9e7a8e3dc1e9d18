/*
 * Copies a downloaded list of category entities into the local database and reads back the DAO's
 * maximum timestamp value. Each public method opens the shared DBHelper itself and closes it in a
 * finally block, so the two calls can be made in any order. descargaData writes the whole list
 * inside one transaction, and maxTS is a plain read with no transaction.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.CategoriaDAO;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.msoniclib.db.DBHelper;

public class CategoriaBLL {
    public static final String TAG = CategoriaBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    CategoriaDAO categoriaDAO;

    /**
     * Upserts by id. When existe returns a count below 1 (for example 0) the item is inserted, and
     * any other count updates it. Any exception is logged with its cause and rethrown as a bare
     * Exception whose message is only "Insert data".
     */
    public void descargaData(List<EntityBase> list) throws Exception{
        Log.d(TAG, "descargaData begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            for(EntityBase item : list){
                long count = categoriaDAO.existe(item.id);
                if(count < 1){
                    categoriaDAO.insert(item);
                }else{
                    categoriaDAO.update(item);
                }
            }

            // The success mark is reached only after every item in the list has been written. A
            // throw on any item jumps past it to the catch block.
            dbHelper.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
            throw new Exception("Insert data");
        }
        finally
        {
            // Runs on both success and failure, ending the transaction before the connection is
            // closed.
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "descargaData end");
    }

    /**
     * A failure while opening or querying is logged and swallowed, leaving the initial 0, so
     * callers cannot tell a failure from a stored value of 0.
     */
    public long maxTS(){
        Log.d(TAG, "descargaData begin");

        long maxTS = 0;
        try
        {
            dbHelper.openDataBase();

            maxTS = categoriaDAO.maxTS();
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
