/*
 * Refreshes several reference tables with a replace-all strategy. For distributors, mesas,
 * vendors, commercial categories, vendor goals and vendor dashboards, the matching rows are
 * deleted and every received item is inserted within one transaction. The one read method,
 * listTipoRubro, returns the stored category list or null on failure. Every method opens the
 * DBHelper and closes it in finally, so calls do not share an open connection.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.DownloadDAO;
import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.to.MesaTO;
import net.melrobex.gestioncomercial.to.MetaTO;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.to.VendedorDashboardTO;
import net.melrobex.msoniclib.db.DBHelper;

public class DownloadBLL {
    public static final String TAG = DownloadBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    DownloadDAO downloadDAO;

    /**
     * Deletes all distributors and inserts the received list in the same transaction. A failure
     * partway through therefore does not leave a half-filled table committed. An empty list leaves
     * the table empty.
     */
    public void distribuidorSync(List<DistribuidorTO> data) throws Exception{
        Log.d(TAG, "distribuidorSync begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            // The delete must come first, inside the transaction, so that rows missing from the
            // new list disappear and rows present are not duplicated.
            downloadDAO.distribuidorDeleteAll();
            for(DistribuidorTO item : data){
                downloadDAO.distribuidorInsert(item);
            }

            // Reached only when the delete and every insert succeeded.
            dbHelper.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error", ex);
            throw new Exception("Insert data");
        }
        finally
        {
            // Runs on every path. The transaction is ended before the connection is closed.
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "distribuidorSync end");
    }

    /**
     * Same replace-all pattern for mesas: delete everything, then insert each item. Any exception
     * is logged and rethrown as Exception("Insert data").
     */
    public void mesaSync(List<MesaTO> data) throws Exception{
        Log.d(TAG, "mesaSync begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            downloadDAO.mesaDeleteAll();
            for(MesaTO item : data){
                downloadDAO.mesaInsert(item);
            }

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

        Log.d(TAG, "mesaSync end");
    }

    /**
     * Replaces the stored vendors with the received UserTO list. An empty list clears them.
     */
    public void vendedorSync(List<UserTO> data) throws Exception{
        Log.d(TAG, "vendedorSync begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            downloadDAO.vendedorDeleteAll();
            for(UserTO item : data){
                downloadDAO.vendedorInsert(item);
            }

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

        Log.d(TAG, "vendedorSync end");
    }

    /**
     * Reads the stored category list. It returns null instead of throwing when the open or the
     * query fails, so callers must check for null.
     */
    public List<EntityBase> listTipoRubro(){
        List<EntityBase> lista = null;
        try
        {
            dbHelper.openDataBase();
            lista = downloadDAO.listTipoRubro();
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
     * Writes into the rubroComercial rows through rubroComercialDeleteAll and
     * rubroComercialInsert, the same data that listTipoRubro reads back through the DAO.
     * Replace-all inside one transaction.
     */
    public void tipoRubroSync(List<EntityBase> data) throws Exception{
        Log.d(TAG, "tipoRubroSync begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            downloadDAO.rubroComercialDeleteAll();
            for(EntityBase item : data){
                downloadDAO.rubroComercialInsert(item);
            }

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

        Log.d(TAG, "tipoRubroSync end");
    }

    /**
     * Replace-all for vendor goals. Every existing goal row is deleted before the received MetaTO
     * items are inserted, so no old goal survives a successful sync.
     */
    public void metaVendedorSync(List<MetaTO> data) throws Exception{
        Log.d(TAG, "metaVendedorSync begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            downloadDAO.metaVendedorDeleteAll();
            for(MetaTO item : data){
                downloadDAO.metaVendedorInsert(item);
            }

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

        Log.d(TAG, "metaVendedorSync end");
    }

    /**
     * Replace-all for the vendor dashboard rows, using the same transaction and error handling as
     * the other sync methods.
     */
    public void vendedorDashboardSync(List<VendedorDashboardTO> data) throws Exception{
        Log.d(TAG, "vendedorDashboardSync begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            downloadDAO.vendedorDashboardDeleteAll();
            for(VendedorDashboardTO item : data){
                downloadDAO.vendedorDashboardInsert(item);
            }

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

        Log.d(TAG, "vendedorDashboardSync end");
    }
}
