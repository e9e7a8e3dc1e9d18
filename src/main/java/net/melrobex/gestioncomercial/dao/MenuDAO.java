/*
 * Builds the app's menu from local tables. listModulo returns every module. listOpcion returns the
 * options of the module held in SessionService, joined through perfilModuloOpcion and filtered by
 * profile and module code. Because listOpcion reads sessionService.moduloTO, a module must be set
 * in the session before it is called, or it fails with a NullPointerException. Both methods copy
 * each cursor row into a new transfer object and close the cursor before returning.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.gestioncomercial.to.OpcionTO;
import net.melrobex.msoniclib.db.DBHelper;

public class MenuDAO {
    @Inject
    DBHelper dbHelper;

    /**
     * Supplies the current module; only listOpcion reads it.
     */
    @Inject
    SessionService sessionService;

    /**
     * Reads every modulo row with no filter or ORDER BY. tipo is read as an int and the other
     * fields as strings, and an empty table gives an empty list.
     */
    public List<ModuloTO> listModulo() {
        List<ModuloTO> menus = new ArrayList<>();

        String SQL = "SELECT m.id,m.codigo,m.descripcion,m.imagen,m.tipo,m.clazz FROM modulo m";

        Cursor cursor = dbHelper.rawQuery(SQL, null);

        while (cursor.moveToNext()) {
            ModuloTO moduloTO = new ModuloTO();
            moduloTO.id = cursor.getInt(cursor.getColumnIndex("id"));
            moduloTO.codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            moduloTO.descripcion = cursor.getString(cursor.getColumnIndex("descripcion"));
            moduloTO.imagen = cursor.getString(cursor.getColumnIndex("imagen"));
            moduloTO.tipo = cursor.getInt(cursor.getColumnIndex("tipo"));
            moduloTO.clazz = cursor.getString(cursor.getColumnIndex("clazz"));
            menus.add(moduloTO);
        }
        cursor.close();
        return menus;
    }

    public List<OpcionTO> listOpcion() {
        List<OpcionTO> menus = new ArrayList<>();

        // The join matches on codes rather than ids, opcion.codigo against
        // perfilModuloOpcion.codigoOpcion, so an option appears once for each link row that
        // matches the profile and module.
        String SQL = "SELECT o.id,o.codigo,o.descripcion,o.imagen,o.tipo,o.validarCliente,o.clazz " +
                "FROM opcion o " +
                "inner join perfilModuloOpcion p on o.codigo = p.codigoOpcion " +
                "WHERE p.codigoPerfil=? and p.codigoModulo=?";

        // The arguments fill the placeholders in order: first codigoPerfil, then codigoModulo,
        // taken from the session's current module.
        Cursor cursor = dbHelper.rawQuery(SQL, new String[]{"", sessionService.moduloTO.codigo});//TODO: REVISAR PERFILES

        while (cursor.moveToNext()) {
            OpcionTO opcionTO = new OpcionTO();
            opcionTO.id = cursor.getInt(cursor.getColumnIndex("id"));
            opcionTO.codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            opcionTO.descripcion = cursor.getString(cursor.getColumnIndex("descripcion"));
            opcionTO.imagen = cursor.getString(cursor.getColumnIndex("imagen"));
            opcionTO.tipo = cursor.getInt(cursor.getColumnIndex("tipo"));
            opcionTO.validarCliente = cursor.getInt(cursor.getColumnIndex("validarCliente"));
            opcionTO.clazz = cursor.getString(cursor.getColumnIndex("clazz"));
            menus.add(opcionTO);
        }
        cursor.close();
        return menus;
    }

}
