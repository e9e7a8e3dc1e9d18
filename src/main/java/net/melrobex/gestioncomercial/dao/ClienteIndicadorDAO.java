/*
 * Writes and inspects rows of the clienteindicador table that ClienteDAO's indicator queries read.
 * Each method compiles and closes its own statement on the database DBHelper already has open;
 * insert and update share the same field mapping and differ only in where id is bound.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.IndicadorDetalleTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ClienteIndicadorDAO {
    @Inject
    DBHelper dbHelper;    public void insert(IndicadorDetalleTO indicadorDetalleTO) {
        // Binds ten values in column order; indicadorCodigo, clienteCodigo, valorIndicador and
        // meta must be non-null because bindString rejects null.
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("insert into clienteindicador(id,indicadorCodigo,clienteCodigo,valorIndicador,cumplimiento,meta,ts,del,status,indicadorDetalle) VALUES (?,?,?,?,?,?,?,?,?,?)");
        statement.clearBindings();
        int index=0;
        index++;
        statement.bindLong(index, indicadorDetalleTO.id);
        index++;
        statement.bindString(index, indicadorDetalleTO.indicadorCodigo);
        index++;
        statement.bindString(index, indicadorDetalleTO.clienteCodigo);
        index++;
        statement.bindString(index, indicadorDetalleTO.valorIndicador);
        index++;
        statement.bindDouble(index, indicadorDetalleTO.cumplimiento);
        index++;
        statement.bindString(index, indicadorDetalleTO.meta);
        index++;
        statement.bindLong(index, indicadorDetalleTO.timeSpan);
        index++;
        statement.bindLong(index, indicadorDetalleTO.delete);
        index++;
        statement.bindLong(index, indicadorDetalleTO.status);
        // indicadorDetalle is the one optional text field: bindString would throw on null, so a
        // null value is stored as SQL NULL through bindNull. Either branch advances index once,
        // keeping it at position 10.
        if(indicadorDetalleTO.indicadorDetalle==null){
            index++;
            statement.bindNull(index);
        }else{
            index++;
            statement.bindString(index, indicadorDetalleTO.indicadorDetalle);
        }
        statement.executeInsert();
        statement.close();
    }

    public void update(IndicadorDetalleTO indicadorDetalleTO) {
        // Same nine fields as insert in the same order, then id at position 10 for the WHERE
        // clause.
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("update clienteindicador SET indicadorCodigo=?, clienteCodigo=?, valorIndicador=?,cumplimiento=?,meta=?,ts=?,del=?,status=?,indicadorDetalle=? WHERE id=?");
        statement.clearBindings();

        int index=0;
        index++;
        statement.bindString(index, indicadorDetalleTO.indicadorCodigo);
        index++;
        statement.bindString(index, indicadorDetalleTO.clienteCodigo);
        index++;
        statement.bindString(index, indicadorDetalleTO.valorIndicador);
        index++;
        statement.bindDouble(index, indicadorDetalleTO.cumplimiento);
        index++;
        statement.bindString(index, indicadorDetalleTO.meta);
        index++;
        statement.bindLong(index, indicadorDetalleTO.timeSpan);
        index++;
        statement.bindLong(index, indicadorDetalleTO.delete);
        index++;
        statement.bindLong(index, indicadorDetalleTO.status);
        // Null again maps to SQL NULL; such rows then match neither ClienteDAO.queryIndicador,
        // which wants the text 0, nor queryIndicadorDetalle.
        if(indicadorDetalleTO.indicadorDetalle==null){
            index++;
            statement.bindNull(index);
        }else{
            index++;
            statement.bindString(index, indicadorDetalleTO.indicadorDetalle);
        }
        index++;
        statement.bindLong(index, indicadorDetalleTO.id);
        statement.execute();
        statement.close();
    }

    public long existe(long id) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM clienteindicador  WHERE id = ?");
        statement.bindLong(1, id);
        // COUNT returns a single row, so an unknown id gives 0.
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    public long maxTS() {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM clienteindicador");
        // Highest ts over every clienteindicador row, regardless of del.
        long maxTS = statement.simpleQueryForLong();
        statement.close();
        return maxTS;
    }
}
