/*
 * Keeps a local producto table in step with ProductoTO records, with the same operations as the
 * other catalog tables: insert, update by id, count by id, and highest ts. A product's category
 * and unit are stored only as their codes, taken from the nested categoria and unidadMedida
 * objects. stock is stored as a floating-point number.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.ProductoTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ProductoDAO {
    @Inject
    DBHelper dbHelper;

    /**
     * categoria and unidadMedida must both be set and their codigo values non-null, or a bind call
     * fails before anything is written.
     */
    public void insert(ProductoTO productoTO){
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement("insert into producto(id,codigo,descripcion,categoriaCodigo,unidadMedidaCodigo,stock,ts,del)values (?,?,?,?,?,?,?,?)");
        statementInsert.clearBindings();
        int index = 0;
        index++;
        statementInsert.bindLong(index, productoTO.id);
        index++;
        statementInsert.bindString(index, productoTO.codigo);
        index++;
        statementInsert.bindString(index, productoTO.descripcion);
        index++;
        statementInsert.bindString(index, productoTO.categoria.codigo);
        index++;
        statementInsert.bindString(index, productoTO.unidadMedida.codigo);
        index++;
        statementInsert.bindDouble(index, productoTO.stock);
        index++;
        statementInsert.bindLong(index, productoTO.timeSpan);
        index++;
        statementInsert.bindLong(index, productoTO.delete);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void update(ProductoTO productoTO){
        // The row is matched by id only, and its category and unit codes are replaced too, so a
        // product given another category keeps its id.
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE producto SET codigo=?,descripcion=?,categoriaCodigo=?,unidadMedidaCodigo=?,stock=?,ts=?,del=? WHERE id=?");
        statement.clearBindings();
        int index = 0;
        index++;
        statement.bindString(index, productoTO.codigo);
        index++;
        statement.bindString(index, productoTO.descripcion);
        index++;
        statement.bindString(index, productoTO.categoria.codigo);
        index++;
        statement.bindString(index, productoTO.unidadMedida.codigo);
        index++;
        statement.bindDouble(index, productoTO.stock);
        index++;
        statement.bindLong(index, productoTO.timeSpan);
        index++;
        statement.bindLong(index, productoTO.delete);
        index++;
        statement.bindLong(index, productoTO.id);
        statement.execute();
        statement.close();
    }

    /**
     * Returns the count of rows with that id; 0 means update() would change nothing.
     */
    public long existe(long id){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM producto  WHERE id = ?");
        statement.bindLong(1, id);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * Returns 0 on an empty table, since the NULL max reads as 0.
     */
    public long maxTS(){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM producto");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }
}
