/*
 * Reads a seller's dashboard rows from the local database, opening and closing DBHelper around the
 * DAO query.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.VendedorDAO;
import net.melrobex.gestioncomercial.to.VendedorDashboardTO;
import net.melrobex.msoniclib.db.DBHelper;

public class VendedorBLL {

    public static final String TAG = VendedorBLL.class.getCanonicalName();
    @Inject
    DBHelper dbHelper;
    @Inject
    VendedorDAO vendedorDAO;

    /**
     * Both ids are passed unchanged to the DAO; null is returned if the open or query throws.
     */
    public List<VendedorDashboardTO> listDashboard(long vendedorId, long  metaId) {
        List<VendedorDashboardTO> detalle = null;
        try {
            dbHelper.openDataBase();
            detalle = vendedorDAO.listDashboard(vendedorId, metaId);
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return detalle;
    }
}
