/*
 * Stores the supervisor-to-vendor hierarchy in the local jerarquia table and reads back the users
 * under one supervisor. deleteAll and insert form a clear-and-refill pair. listJerarquia filters
 * on idSupervisor, the column that insert fills from supervidorId.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.msoniclib.db.DBHelper;

public class JerarquiaDAO {

    @Inject
    DBHelper dbHelper;


    /**
     * rawQuery only takes String arguments, so the supervisor id is converted with String.valueOf.
     * The result is an empty list when no row has that idSupervisor.
     */
    public List<UserTO> listJerarquia(long supervidorId){

        String SQL = "select idUsuario,IdVendedor,nombres,apellidos from jerarquia " +
                "where idSupervisor = ?";

        Cursor cursor = dbHelper.rawQuery(SQL,new String[] { String.valueOf(supervidorId)});
        List<UserTO> detalle = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserTO userTO = new UserTO();
            // Both idUsuario and IdVendedor are read into id, so the IdVendedor value is the one
            // kept; insert writes the same user id to both columns.
            userTO.id = cursor.getInt(cursor.getColumnIndex("idUsuario"));
            userTO.id = cursor.getInt(cursor.getColumnIndex("IdVendedor"));
            userTO.nombres = cursor.getString(cursor.getColumnIndex("nombres"));
            userTO.apellidos = cursor.getString(cursor.getColumnIndex("apellidos"));
            detalle.add(userTO);
        }
        cursor.close();
        return detalle;
    }

    public void deleteAll() {
        String sql = "DELETE FROM jerarquia";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * The single user id fills idUsuario, idVendedor and idPuntoVenta, while idDispositivo is
     * always 0, rolId goes to idPerfil and supervidorId to idSupervisor. nombres, apellidos and
     * imei go through bindString, which throws on null.
     */
    public void insert(UserTO userTO) {
        String sql = "insert into jerarquia(idUsuario,nombres,apellidos,idDispositivo,imei," +
                "idVendedor,idPuntoVenta,idPerfil,idSupervisor) " +
                "values (?,?,?,?,?,?,?,?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, userTO.id);
        statementInsert.bindString(++i, userTO.nombres);
        statementInsert.bindString(++i, userTO.apellidos);
        statementInsert.bindLong(++i, 0);
        statementInsert.bindString(++i, userTO.imei);
        statementInsert.bindLong(++i, userTO.id);
        statementInsert.bindLong(++i, userTO.id);
        statementInsert.bindLong(++i, userTO.rolId);
        statementInsert.bindLong(++i, userTO.supervidorId);
        statementInsert.executeInsert();
        statementInsert.close();
    }


}
