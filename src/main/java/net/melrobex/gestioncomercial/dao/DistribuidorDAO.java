/*
 * Reads mesa and distribuidora rows into lists of transfer objects, copying only id and
 * descripcion from each row; listMesas also prepends a fixed entry. Both methods close their
 * cursor before returning.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.to.MesaTO;
import net.melrobex.msoniclib.db.DBHelper;

public class DistribuidorDAO {
    @Inject
    DBHelper dbHelper;

    public List<MesaTO> listMesas(long disitribuidorId) {
        String SQL = "select id,descripcion,supervisorId,distribuidoraId from mesa where distribuidoraId=?";
        // The id goes in as text through String.valueOf, as rawQuery takes only String arguments.
        Cursor cursor = dbHelper.rawQuery(SQL, new String[]{String.valueOf(disitribuidorId)});
        List<MesaTO> detalle = new ArrayList<>();
        while (cursor.moveToNext()) {
            MesaTO mesaTO = new MesaTO();
            mesaTO = new MesaTO();
            mesaTO.id = cursor.getLong(cursor.getColumnIndex("id"));
            mesaTO.descripcion = cursor.getString(cursor.getColumnIndex("descripcion"));
            detalle.add(mesaTO);
        }
        // "Todos" entry with id 0 always goes first
        MesaTO mesaTO = new MesaTO();
        mesaTO.id = 0L;
        mesaTO.descripcion = "Todos";
        // Inserted after the loop at index 0, so a distributor with no mesas still yields a
        // one-element list.
        detalle.add(0, mesaTO);
        cursor.close();
        return detalle;
    }

    public List<DistribuidorTO> listDistribuidor() {
        String SQL = "select id,descripcion from distribuidora";
        // No ORDER BY, so rows arrive in whatever order SQLite returns them; an empty table gives
        // an empty list.
        Cursor cursor = dbHelper.rawQuery(SQL, new String[]{});
        List<DistribuidorTO> detalle = new ArrayList<>();
        while (cursor.moveToNext()) {
            DistribuidorTO distribuidorTO = new DistribuidorTO();
            distribuidorTO.id = cursor.getLong(cursor.getColumnIndex("id"));
            distribuidorTO.descripcion = cursor.getString(cursor.getColumnIndex("descripcion"));
            detalle.add(distribuidorTO);
        }
        cursor.close();
        return detalle;
    }
}
