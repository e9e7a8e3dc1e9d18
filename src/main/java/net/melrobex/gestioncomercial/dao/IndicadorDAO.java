/*
 * Keeps the local indicador table in step with downloaded records. maxTS gives the newest ts
 * stored, existe counts the rows holding a given id, and insert or update then writes the record.
 * The transfer object's timeSpan is stored in ts and its delete flag in del; no method here
 * removes rows.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.IndicadorTO;
import net.melrobex.msoniclib.db.DBHelper;

public class IndicadorDAO {

    @Inject
    DBHelper dbHelper;

    public void insert(IndicadorTO indicadorTO) {
        String sql = "insert into indicador(id,codigo,descripcion,tipo,ts,del) " +
                "values (?,?,?,?,?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, indicadorTO.id);
        statementInsert.bindString(++i, indicadorTO.codigo);
        statementInsert.bindString(++i, indicadorTO.descripcion);
        statementInsert.bindLong(++i, indicadorTO.tipo);
        statementInsert.bindLong(++i, indicadorTO.timeSpan);
        statementInsert.bindLong(++i, indicadorTO.delete);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    /**
     * Rewrites every column except id. id is bound last because its placeholder sits in the WHERE
     * clause after the five SET values. An id with no row changes nothing and raises no error, so
     * when existe returns 0, insert is the call that adds the record.
     */
    public void update(IndicadorTO indicadorTO) {
        String sql = "UPDATE indicador " +
                "SET codigo=?,descripcion=?,tipo=?,ts=?,del=? " +
                "WHERE id=?";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.clearBindings();
        int i = 0;
        statement.bindString(++i, indicadorTO.codigo);
        statement.bindString(++i, indicadorTO.descripcion);
        statement.bindLong(++i, indicadorTO.tipo);
        statement.bindLong(++i, indicadorTO.timeSpan);
        statement.bindLong(++i, indicadorTO.delete);
        statement.bindLong(++i, indicadorTO.id);
        statement.execute();
        statement.close();
    }

    /**
     * Returns how many rows carry this id; 0 means the record is absent.
     */
    public long existe(long id){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM indicador  WHERE id = ?");
        statement.bindLong(1, id);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * An aggregate without GROUP BY always yields exactly one row, so simpleQueryForLong finds a
     * row even when the table is empty.
     */
    public long maxTS(){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM indicador");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

}
