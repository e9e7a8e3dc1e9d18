/*
 * Keeps a local presentacion table in step with EntityBase records. insert() adds a row and
 * update() rewrites the row with the same id. existe() counts the rows with an id so a caller can
 * pick between those two, and maxTS() gives the highest ts stored.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.msoniclib.db.DBHelper;

public class PresentacionDAO {
    @Inject
    DBHelper dbHelper;

    /**
     * Binds five values by position starting at 1; codigo and descripcion must be non-null because
     * bindString rejects null.
     */
    public void insert(EntityBase categoriaTO){
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement("insert into presentacion(id,codigo,descripcion,ts,del) values (?,?,?,?,?)");
        statementInsert.clearBindings();
        int index = 0;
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

    public void update(EntityBase categoriaTO){
        // The row is chosen by id alone, which is bound last to match the final placeholder; if no
        // row matches, nothing changes.
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE presentacion SET codigo=?,descripcion=?,ts=?,del=? WHERE id=?");
        statement.clearBindings();
        int index = 0;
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

    /**
     * Returns the count of rows with that id, and 0 when there are none.
     */
    public long existe(long id){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM presentacion  WHERE id = ?");
        statement.bindLong(1, id);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * An empty table gives a NULL max, which is read back as 0.
     */
    public long maxTS(){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM presentacion");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }
}
