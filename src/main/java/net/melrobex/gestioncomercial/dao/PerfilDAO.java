/*
 * Writes profile data into three local tables, perfil, perfilModulo and perfilModuloOpcion, with
 * the same four operations for each: insert, update by id, a count of rows with an id, and the
 * highest ts. perfil rows come from an EntityBase. Both link tables take a PerfilDetalleTO, and
 * only perfilModuloOpcion uses its opcionCodigo. The existe methods let a caller decide between
 * insert and update, and the maxTS methods report the newest ts each table holds.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.to.PerfilDetalleTO;
import net.melrobex.msoniclib.db.DBHelper;

public class PerfilDAO {
    /**
     * Filled by Guice field injection; an instance made with new has no helper and fails on its
     * first query.
     */
    @Inject
    DBHelper dbHelper;

    /**
     * codigo and descripcion must be non-null, since bindString rejects null, and delete is stored
     * in the del column as a number.
     */
    public void insert(EntityBase perfilTO){
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement("insert into perfil(id,codigo,descripcion,ts,del) values (?,?,?,?,?)");
        statementInsert.clearBindings();
        int index = 0;
        index++;
        statementInsert.bindLong(index, perfilTO.id);
        index++;
        statementInsert.bindString(index, perfilTO.codigo);
        index++;
        statementInsert.bindString(index, perfilTO.descripcion);
        index++;
        statementInsert.bindLong(index, perfilTO.timeSpan);
        index++;
        statementInsert.bindLong(index, perfilTO.delete);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void update(EntityBase perfilTO){
        // Only id picks the row, and every other column, codigo included, is overwritten from the
        // argument. If no row has that id, nothing changes.
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE perfil SET codigo=?,descripcion=?,ts=?,del=? WHERE id=?");
        statement.clearBindings();
        int index = 0;
        index++;
        statement.bindString(index, perfilTO.codigo);
        index++;
        statement.bindString(index, perfilTO.descripcion);
        index++;
        statement.bindLong(index, perfilTO.timeSpan);
        index++;
        statement.bindLong(index, perfilTO.delete);
        index++;
        statement.bindLong(index, perfilTO.id);
        statement.execute();
        statement.close();
    }

    /**
     * Returns the number of perfil rows with that id, and 0 when there are none.
     */
    public long existe(long id){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM perfil  WHERE id = ?");
        statement.bindLong(1, id);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * An empty table gives a NULL max, which is read back as 0.
     */
    public long maxTS(){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM perfil");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * Links a profile to a module by their codigo values, so perfilCodigo and moduloCodigo must be
     * non-null.
     */
    public void insertPerfilModulo(PerfilDetalleTO perfilDetalleTO){
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement("insert into perfilModulo(id,codigoPerfil,codigoModulo,orden,ts,del) values (?,?,?,?,?,?)");
        statementInsert.clearBindings();
        int index = 0;
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.id);
        index++;
        statementInsert.bindString(index, perfilDetalleTO.perfilCodigo);
        index++;
        statementInsert.bindString(index, perfilDetalleTO.moduloCodigo);
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.orden);
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.timeSpan);
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.delete);
        statementInsert.executeInsert();
        statementInsert.close();
    }
    public void updatePerfilModulo(PerfilDetalleTO perfilDetalleTO){
        // Follows the same pattern as update(): the row is found by id alone, and its codes,
        // orden, ts and del are replaced.
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE perfilModulo SET codigoPerfil=?,codigoModulo=?,orden=?,ts=?,del=? WHERE id=?");
        statement.clearBindings();
        int index = 0;
        index++;
        statement.bindString(index, perfilDetalleTO.perfilCodigo);
        index++;
        statement.bindString(index, perfilDetalleTO.moduloCodigo);
        index++;
        statement.bindLong(index, perfilDetalleTO.orden);
        index++;
        statement.bindLong(index, perfilDetalleTO.timeSpan);
        index++;
        statement.bindLong(index, perfilDetalleTO.delete);
        index++;
        statement.bindLong(index, perfilDetalleTO.id);
        statement.execute();
        statement.close();
    }
    /**
     * Counts the perfilModulo rows with that id, and returns 0 when there are none.
     */
    public long existePerfilModulo(long id){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM perfilModulo  WHERE id = ?");
        statement.bindLong(1, id);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }
    /**
     * Works like maxTS() over perfilModulo and returns 0 when the table is empty.
     */
    public long maxTSPerfilModulo(){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM perfilModulo");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }

    /**
     * Adds the option code as a third code beside profile and module. opcionCodigo must be set
     * here, unlike in insertPerfilModulo, which never reads it.
     */
    public void insertPerfilModuloOpcion(PerfilDetalleTO perfilDetalleTO){
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement("insert into perfilModuloOpcion(id,codigoPerfil,codigoModulo,codigoOpcion,orden,ts,del) values (?,?,?,?,?,?,?)");
        statementInsert.clearBindings();
        int index = 0;
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.id);
        index++;
        statementInsert.bindString(index, perfilDetalleTO.perfilCodigo);
        index++;
        statementInsert.bindString(index, perfilDetalleTO.moduloCodigo);
        index++;
        statementInsert.bindString(index, perfilDetalleTO.opcionCodigo);
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.orden);
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.timeSpan);
        index++;
        statementInsert.bindLong(index, perfilDetalleTO.delete);
        statementInsert.executeInsert();
        statementInsert.close();
    }
    /**
     * Replaces all three codes, orden, ts and del of the row with that id.
     */
    public void updatePerfilModuloOpcion(PerfilDetalleTO perfilDetalleTO){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE perfilModuloOpcion SET codigoPerfil=?,codigoModulo=?,codigoOpcion=?,orden=?,ts=?,del=? WHERE id=?");
        statement.clearBindings();
        int index = 0;
        index++;
        statement.bindString(index, perfilDetalleTO.perfilCodigo);
        index++;
        statement.bindString(index, perfilDetalleTO.moduloCodigo);
        index++;
        statement.bindString(index, perfilDetalleTO.opcionCodigo);
        index++;
        statement.bindLong(index, perfilDetalleTO.orden);
        index++;
        statement.bindLong(index, perfilDetalleTO.timeSpan);
        index++;
        statement.bindLong(index, perfilDetalleTO.delete);
        index++;
        statement.bindLong(index, perfilDetalleTO.id);
        statement.execute();
        statement.close();
    }
    /**
     * Counts the perfilModuloOpcion rows with that id, and returns 0 when there are none.
     */
    public long existePerfilModuloOpcion(long id){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM perfilModuloOpcion  WHERE id = ?");
        statement.bindLong(1, id);
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }
    /**
     * Returns 0 when perfilModuloOpcion is empty, since a NULL max reads back as 0.
     */
    public long maxTSPerfilModuloOpcion(){
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM perfilModuloOpcion");
        long result = statement.simpleQueryForLong();
        statement.close();
        return result;
    }
}
