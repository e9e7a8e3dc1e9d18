/*
 * Syncs the marca table from EntityBase records. maxTS reports the newest ts held, existe counts
 * the rows for an id, and insert or update writes the record. timeSpan is stored in ts and delete
 * in del; nothing here removes rows.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.msoniclib.db.DBHelper;

public class MarcaDAO {

    @Inject
    DBHelper dbHelper;

    /**
     * Accepts any EntityBase; codigo and descripcion must be non-null because bindString throws on
     * null.
     */
    public void insert(EntityBase categoriaTO) {
        String sql = "insert into marca(id,codigo,descripcion,ts,del) " +
                "values (?,?,?,?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, categoriaTO.id);
        statementInsert.bindString(++i, categoriaTO.codigo);
        statementInsert.bindString(++i, categoriaTO.descripcion);
        statementInsert.bindLong(++i, categoriaTO.timeSpan);
        statementInsert.bindLong(++i, categoriaTO.delete);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    /**
     * id is bound last because its placeholder follows the four SET values in the WHERE clause; an
     * id with no matching row updates nothing.
     */
    public void update(EntityBase categoriaTO) {
        String sql = "UPDATE marca " +
                "SET codigo=?,descripcion=?,ts=?,del=? " +
                "WHERE id=?";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.clearBindings();
        int i = 0;
        statement.bindString(++i, categoriaTO.codigo);
        statement.bindString(++i, categoriaTO.descripcion);
        statement.bindLong(++i, categoriaTO.timeSpan);
        statement.bindLong(++i, categoriaTO.delete);
        statement.bindLong(++i, categoriaTO.id);
        statement.execute();
        statement.close();
    }

    /**
     * A result of 0 means no marca row has this id.
     */
    public long existe(long id){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM marca  WHERE id = ?");
        statement.bindLong(1, id);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * As an aggregate, the query returns one row even when marca is empty.
     */
    public long maxTS(){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM marca");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

}
