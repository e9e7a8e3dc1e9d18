/*
 * Keeps a local parametro table of coded entries, each keyed by id together with codigoTabla.
 * insert() and update() copy a ParametroTO into a row. existe() counts the rows with a given id
 * and codigoTabla, so a caller can choose between the two, and maxTS() reports the highest ts
 * stored.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.ParametroTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ParametroDAO {
    @Inject
    DBHelper dbHelper;

    /**
     * ParametroTO.codigo goes into codigoTabla and descripcion into descripcionLarga. codigo, both
     * descriptions and codigoPadre must be non-null, since bindString rejects null.
     */
    public void insert(ParametroTO parametroTO) {
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("insert into parametro(id,codigoTabla,descripcionLarga,descripcionCorta,orden,codigoPadre,ts,del) values (?,?,?,?,?,?,?,?)");
        statement.clearBindings();
        int index = 0;
        index++;
        statement.bindLong(index, parametroTO.id);
        index++;
        statement.bindString(index, parametroTO.codigo);
        index++;
        statement.bindString(index, parametroTO.descripcion);
        index++;
        statement.bindString(index, parametroTO.descripcionCorta);
        index++;
        statement.bindLong(index, parametroTO.orden);
        index++;
        statement.bindString(index, parametroTO.codigoPadre);
        index++;
        statement.bindLong(index, parametroTO.timeSpan);
        index++;
        statement.bindLong(index, parametroTO.delete);
        statement.executeInsert();
        statement.close();
    }

    /**
     * Matches on id and codigoTabla, like existe(). If no row matches, nothing changes.
     */
    public void update(ParametroTO parametroTO) {
        // codigo is bound both in SET and in WHERE, so codigoTabla is set to the value it was
        // matched on and never changes: the row for id 5 and table A stays in table A.
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE parametro SET codigoTabla=?,descripcionLarga=?,descripcionCorta=?,orden=?,codigoPadre=?,ts=?,del=? WHERE id=? and codigoTabla=?");
        statement.clearBindings();
        int index = 0;
        index++;
        statement.bindString(index, parametroTO.codigo);
        index++;
        statement.bindString(index, parametroTO.descripcion);
        index++;
        statement.bindString(index, parametroTO.descripcionCorta);
        index++;
        statement.bindLong(index, parametroTO.orden);
        index++;
        statement.bindString(index, parametroTO.codigoPadre);
        index++;
        statement.bindLong(index, parametroTO.timeSpan);
        index++;
        statement.bindLong(index, parametroTO.delete);
        index++;
        statement.bindLong(index, parametroTO.id);
        index++;
        statement.bindString(index, parametroTO.codigo);
        statement.execute();
        statement.close();
    }

    /**
     * Returns the number of matching rows, and 0 when there are none.
     */
    public long existe(long id, String codigoTabla) {
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM parametro  WHERE id = ? and codigoTabla=?");
        statement.bindLong(1, id);
        statement.bindString(2, codigoTabla);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * On an empty table max(ts) is NULL, which simpleQueryForLong reads as 0.
     */
    public long maxTS() {
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM parametro");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }
}
