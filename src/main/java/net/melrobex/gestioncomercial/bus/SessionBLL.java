/*
 * Stores work sessions in the local database and reads session-related data back, opening and
 * closing DBHelper around every call. Starting and closing a session both stamp the passed
 * SessionTO with the change flag and a fresh timeSpan before the DAO write, and rethrow failures.
 * Reads return null or 0 on error, and updateSync applies server ids in one transaction.
 */
package net.melrobex.gestioncomercial.bus;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.Constantes;
import net.melrobex.gestioncomercial.dao.SessionDAO;
import net.melrobex.gestioncomercial.to.ServerIdTO;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.msoniclib.util.DateTimeUtil;

public class SessionBLL {

    public static final String TAG = SessionBLL.class.getCanonicalName();

    @Inject
    DBHelper dbHelper;

    @Inject
    SessionDAO sessionDAO;

    /**
     * Returns whatever the DAO yields, or null if opening or reading fails.
     */
    public SessionTO getSession() {
        SessionTO sessionTO = null;
        try {
            dbHelper.openDataBase();
            sessionTO = sessionDAO.getSessionId();
        } catch (Exception ex) {
            Log.e(TAG, "getSession", ex);
        } finally {
            dbHelper.close();
        }
        return sessionTO;
    }

    /**
     * Falls back to 0 if the open or the count query throws.
     */
    public long clientesPlanificados() {
        long planificados=0;
        try {
            dbHelper.openDataBase();
            planificados = sessionDAO.clientesPlanificados();
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        } finally {
            dbHelper.close();
        }
        return planificados;
    }

    /**
     * The change flag and timeSpan are set on the caller's own object before the insert, so they
     * stay changed even if the insert fails.
     */
    public void iniciarSession(SessionTO sessionTO) throws Exception {
        try {
            dbHelper.openDataBase();

            sessionTO.tieneCambios = Constantes.DB_TIENECAMBIOS;
            sessionTO.timeSpan = DateTimeUtil.timeSpan();

            sessionDAO.insert(sessionTO);
        } catch (Exception ex) {
            Log.e(TAG, "iniciarSession", ex);
            // A bare Exception with no message or cause is thrown; the details exist only in the
            // log.
            throw new Exception();
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Same stamping as iniciarSession, but the DAO updates an existing row instead of inserting
     * one.
     */
    public void cerrarSession(SessionTO sessionTO) throws Exception {
        try {
            dbHelper.openDataBase();

            sessionTO.tieneCambios = Constantes.DB_TIENECAMBIOS;
            sessionTO.timeSpan = DateTimeUtil.timeSpan();

            sessionDAO.update(sessionTO);
        } catch (Exception ex) {
            Log.e(TAG, "cerrarSession", ex);
            throw new Exception();
        } finally {
            dbHelper.close();
        }
    }


    /**
     * Null is returned on error, not an empty list.
     */
    public List<SessionTO> listSessionSyn() {
        List<SessionTO> sessiones = null;
        try {
            dbHelper.openDataBase();
            sessiones = sessionDAO.listSessionSyn();
        } catch (Exception ex) {
            Log.e(TAG, "listSessionSyn", ex);
        } finally {
            dbHelper.close();
        }
        return sessiones;
    }

    /**
     * A null list returns at once without opening the database; otherwise every id update runs in
     * one transaction, and a failure is only logged, not rethrown.
     */
    public void updateSync(List<ServerIdTO> list) {
        if (list != null) {
            Log.d(TAG, "updateSync begin");
            try {
                dbHelper.openDataBase();
                dbHelper.beginTransaction();

                for (ServerIdTO c : list) {
                    sessionDAO.updateSync(c);
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(TAG, "Error", ex);
            } finally {
                dbHelper.endTransaction();
                dbHelper.close();
            }
            Log.d(TAG, "updateSync end");
        }
    }
}
