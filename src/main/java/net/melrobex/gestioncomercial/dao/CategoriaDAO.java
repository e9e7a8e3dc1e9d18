/*
 * Writes and inspects rows of the categoria table. Each method compiles its own SQLiteStatement
 * and closes it before returning, and none of them opens or closes the database, so the database
 * behind DBHelper must already be open, as VisitaBLL arranges before its DAO calls.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.msoniclib.db.DBHelper;

public class CategoriaDAO {
    @Inject
    DBHelper dbHelper;
    public void insert(EntityBase categoriaTO) {
        final SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement("insert into categoria(id,codigo,descripcion,ts,del) values (?,?,?,?,?)");
        statementInsert.clearBindings();
        // Each bind increments index first, so positions run 1 to 5 in the column order of the
        // insert; codigo and descripcion must be non-null because bindString rejects null.
        int index=0;
        index++;
        statementInsert.bindLong(index, categoriaTO.id);
        index++;
        statementInsert.bindString(index, categoriaTO.codigo);
        index++;
        statementInsert.bindString(index, categoriaTO.descripcion);
        index++;
        statementInsert.bindLong(index, categoriaTO.timeSpan);
        index++;
        statementInsert.bindLong(index, categoriaTO.delete);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void update(EntityBase categoriaTO) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE categoria SET codigo=?,descripcion=?,ts=?,del=? WHERE id=?");
        statement.clearBindings();
        // Parameters follow the SET list, with id bound last at position 5 for the WHERE clause.
        int index=0;
        index++;
        statement.bindString(index, categoriaTO.codigo);
        index++;
        statement.bindString(index, categoriaTO.descripcion);
        index++;
        statement.bindLong(index, categoriaTO.timeSpan);
        index++;
        statement.bindLong(index, categoriaTO.delete);
        index++;
        statement.bindLong(index, categoriaTO.id);
        statement.execute();
        statement.close();
    }

    public long existe(long id) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM categoria  WHERE id = ?");
        statement.bindLong(1, id);
        // COUNT always yields one row, so this returns 0 when the id is absent and 1 or more when
        // it is present.
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    public long maxTS() {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM categoria");
        long maxTS = statement.simpleQueryForLong();
        statement.close();
        return maxTS;
    }
}
