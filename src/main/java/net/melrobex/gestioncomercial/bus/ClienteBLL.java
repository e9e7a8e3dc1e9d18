/*
 * Reads clients, their indicators and their attributes from the local database, and upserts
 * downloaded clients into it. The client search also depends on shared state in SessionService:
 * the current user and the system date are read from it at the moment of the call. Every method
 * opens the DBHelper and closes it in finally. The read methods log failures and return null
 * instead of throwing. descargaData rethrows a generic Exception after logging the cause.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.dao.ClienteDAO;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ClienteAtributoTO;
import net.melrobex.gestioncomercial.to.ClienteTO;
import net.melrobex.gestioncomercial.to.IndicadorDetalleTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ClienteBLL {

    public static final String TAG = ClienteBLL.class.getCanonicalName();

    @Inject
    protected DBHelper dbHelper;

    @Inject
    ClienteDAO clienteDAO;

    @Inject
    SessionService sessionService;

    /**
     * The desc filter is combined with sessionService.usuarioTO and sessionService.fechaSistema,
     * so the result changes with whoever is logged in and with the session's date. On any
     * exception the list stays null, so callers must handle null rather than just an empty list.
     */
    public List<ClienteTO> query(String desc){
        List<ClienteTO> list = null;
        try
        {
            dbHelper.openDataBase();
            list = clienteDAO.query(desc, sessionService.usuarioTO, sessionService.fechaSistema);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "query", ex);
        }
        finally
        {
            dbHelper.close();
        }
        return list;
    }

    /**
     * No parameters. It returns the DAO's indicator list as is, or null if opening or querying
     * throws.
     */
    public List<IndicadorDetalleTO> queryIndicador(){
        List<IndicadorDetalleTO> list = null;
        try
        {
            dbHelper.openDataBase();
            list = clienteDAO.queryIndicador();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "queryIndicador", ex);
        }
        finally
        {
            dbHelper.close();
        }
        return list;
    }

    /**
     * The id is passed to the DAO unchanged as a String. On failure the result is null, logged
     * under the tag "queryIndicadorDetalle".
     */
    public List<IndicadorDetalleTO> queryIndicadorDetalle(String id){
        List<IndicadorDetalleTO> list = null;
        try
        {
            dbHelper.openDataBase();
            list = clienteDAO.queryIndicadorDetalle(id);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "queryIndicadorDetalle", ex);
        }
        finally
        {
            dbHelper.close();
        }
        return list;
    }

    /**
     * The whole ClienteTO is handed to the DAO, which chooses the fields it filters on. The result
     * is null on any exception.
     */
    public List<ClienteAtributoTO> queryAtributos(ClienteTO clienteTO){
        List<ClienteAtributoTO> list = null;
        try
        {
            dbHelper.openDataBase();
            list = clienteDAO.queryAtributos(clienteTO);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "queryAtributos", ex);
        }
        finally
        {
            dbHelper.close();
        }
        return list;
    }

    /**
     * One transaction covers the whole list. existe below 1 leads to insert, otherwise update. An
     * exception on any item skips setTransactionSuccessful, and the caller receives a new
     * Exception("Insert data").
     */
    public void descargaData(List<ClienteTO> list) throws Exception{
        Log.d(TAG, "descargaData begin");

        try
        {
            dbHelper.openDataBase();

            dbHelper.beginTransaction();
            for(ClienteTO item : list){
                long count = clienteDAO.existe(item.id);
                if(count < 1){
                    clienteDAO.insert(item);
                }else{
                    clienteDAO.update(item);
                }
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
            // Ends the transaction whether or not it was marked successful, then closes the
            // connection.
            dbHelper.endTransaction();
            dbHelper.close();
        }

        Log.d(TAG, "descargaData end");
    }

    /**
     * Exceptions are logged and swallowed, so a failed read returns 0.
     */
    public long maxTS(){
        Log.d(TAG, "descargaData begin");

        long maxTS = 0;
        try
        {
            dbHelper.openDataBase();

            maxTS = clienteDAO.maxTS();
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
