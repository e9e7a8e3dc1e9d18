/*
 * Lists distributors, and the mesas that belong to one distributor, from the local database. Both
 * methods open the DBHelper, log and swallow any exception, close it in finally, and return null
 * on failure.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.DistribuidorDAO;
import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.to.MesaTO;
import net.melrobex.msoniclib.db.DBHelper;

public class DistribuidorBLL {
    public static final String TAG = DistribuidorBLL.class.getCanonicalName();
    @Inject
    DistribuidorDAO distribuidorDAO;

    @Inject
    DBHelper dbHelper;

    /**
     * distribuidoraId is passed straight to the DAO. A null result means the open or the query
     * threw, not that no mesas were found.
     */
    public List<MesaTO> listMesas(long distribuidoraId) {
        List<MesaTO> list = null;
        try {
            dbHelper.openDataBase();
            list = distribuidorDAO.listMesas(distribuidoraId);
        } catch (Exception ex) {
            Log.e(TAG, "listar", ex); }
        finally { dbHelper.close(); }

        return list;
    }

    /**
     * Both methods log under the same tag text "listar", so the log line alone does not show which
     * one failed.
     */
    public List<DistribuidorTO> listDistribuidor() {
        List<DistribuidorTO> list = null;
        try {
            dbHelper.openDataBase();
            list = distribuidorDAO.listDistribuidor();
        } catch (Exception ex) {
            Log.e(TAG, "listar", ex); }
        finally { dbHelper.close(); }

        return list;
    }
}
