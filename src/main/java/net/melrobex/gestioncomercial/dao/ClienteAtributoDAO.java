/*
 * Writes and inspects rows of the clienteatributo table, the per-client field values that
 * ClienteDAO.queryAtributos later reads back. Each method compiles and closes its own statement on
 * the database DBHelper already has open.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.ClienteAtributoTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ClienteAtributoDAO {
    @Inject
    DBHelper dbHelper;


    public void insert(ClienteAtributoTO clienteAtributo) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("insert into clienteatributo(id,clienteCodigo,campoCodigo,valor,orden,ts,del) VALUES (?,?,?,?,?,?,?)");
        statement.clearBindings();
        // Positions 1 to 7 follow the column list; the TO's codigo goes into clienteCodigo and
        // codigoCampo into campoCodigo. codigo, codigoCampo and valor must be non-null, since
        // bindString rejects null.
        int index=0;
        index++;
        statement.bindLong(index, clienteAtributo.id);
        index++;
        statement.bindString(index, clienteAtributo.codigo);
        index++;
        statement.bindString(index, clienteAtributo.codigoCampo);
        index++;
        statement.bindString(index, clienteAtributo.valor);
        index++;
        statement.bindLong(index, clienteAtributo.orden);
        index++;
        statement.bindLong(index, clienteAtributo.timeSpan);
        index++;
        statement.bindLong(index, clienteAtributo.delete);
        statement.executeInsert();
        statement.close();
    }

    public void update(ClienteAtributoTO clienteAtributo) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("update clienteatributo SET clienteCodigo=?, campoCodigo=?, valor=?,orden=?,ts=?,del=? WHERE id=?");
        statement.clearBindings();

        // Same field mapping as insert, shifted so that id becomes position 7 and feeds the WHERE
        // clause; an id with no row updates nothing and raises no error.
        int index=0;
        index++;
        statement.bindString(index, clienteAtributo.codigo);
        index++;
        statement.bindString(index, clienteAtributo.codigoCampo);
        index++;
        statement.bindString(index, clienteAtributo.valor);
        index++;
        statement.bindLong(index, clienteAtributo.orden);
        index++;
        statement.bindLong(index, clienteAtributo.timeSpan);
        index++;
        statement.bindLong(index, clienteAtributo.delete);
        index++;
        statement.bindLong(index, clienteAtributo.id);
        statement.execute();
        statement.close();
    }

    public long existe(long id) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM clienteatributo  WHERE id = ?");
        statement.bindLong(1, id);
        // Returns 0 for an unknown id, otherwise the number of matching rows.
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    public long maxTS() {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM clienteatributo");
        // Highest ts over all rows of the table, including rows whose del flag is set.
        long maxTS = statement.simpleQueryForLong();
        statement.close();
        return maxTS;
    }
}
