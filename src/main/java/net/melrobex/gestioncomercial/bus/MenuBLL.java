/*
 * Reads the stored menu modules and options from the local database. Each method opens the
 * DBHelper, logs and swallows any exception, closes it in finally, and returns null on failure.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.MenuDAO;
import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.gestioncomercial.to.OpcionTO;
import net.melrobex.msoniclib.db.DBHelper;

public class MenuBLL {
    public static final String TAG = MenuBLL.class.getCanonicalName();

    @Inject
    DBHelper dbHelper;

    @Inject
    MenuDAO menuDAO;

    /**
     * Returns the DAO's module list, or null if opening or querying throws.
     */
    public List<ModuloTO> listar(){
        List<ModuloTO> list = null;
        try
        {
            dbHelper.openDataBase();

            list = menuDAO.listModulo();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "listar", ex);
        }
        finally
        {
            dbHelper.close();
        }
        return list;
    }

    /**
     * Shares the "listar" log tag with listar, so the log does not tell the two failures apart. A
     * null return signals failure.
     */
    public List<OpcionTO> listOpcion(){
        List<OpcionTO> list = null;
        try
        {
            dbHelper.openDataBase();

            list = menuDAO.listOpcion();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "listar", ex);
        }
        finally
        {
            dbHelper.close();
        }
        return list;
    }
}
