/*
 * Replaces local SQLite reference tables with downloaded data, one pair of methods per table: a
 * DeleteAll that empties it and an Insert that writes one transfer object as one row. A refresh is
 * a DeleteAll followed by one Insert per record; inserting without clearing first keeps the
 * earlier rows next to the new ones. Every statement is compiled from the injected DBHelper's
 * database, run once and closed. None of these methods opens a transaction, so a refresh is only
 * atomic if the calls are wrapped in one. listTipoRubro is the only read, turning rubroComercial
 * rows back into EntityBase items.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.to.MesaTO;
import net.melrobex.gestioncomercial.to.MetaTO;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.to.VendedorDashboardTO;
import net.melrobex.msoniclib.db.DBHelper;

public class DownloadDAO {

    /**
     * Filled in by Guice field injection, and every query and statement here goes through it, so
     * an instance not built by the injector fails with a NullPointerException on first use.
     */
    @Inject
    DBHelper dbHelper;

    /**
     * Copies each rubroComercial row into an EntityBase, taking id from the id column and
     * descripcion from the rubroComercial column. An empty table gives an empty list, and without
     * ORDER BY the row order is whatever SQLite returns.
     */
    public List<EntityBase> listTipoRubro() {

        String SQL = "SELECT id,rubroComercial FROM rubroComercial";

        Cursor cursor = dbHelper.rawQuery(SQL, null);
        List<EntityBase> detalle = new ArrayList<>();
        while (cursor.moveToNext()) {
            EntityBase entityBase = new EntityBase();
            entityBase.id = cursor.getInt(cursor.getColumnIndex("id"));
            entityBase.descripcion = cursor.getString(cursor.getColumnIndex("rubroComercial"));
            detalle.add(entityBase);
        }
        // Closed only once every row has been copied into plain objects, so the returned list no
        // longer needs the cursor.
        cursor.close();
        return detalle;
    }

    /**
     * Removes every row; the affected-row count that executeUpdateDelete returns is discarded.
     */
    public void rubroComercialDeleteAll() {
        String sql = "DELETE FROM rubroComercial";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Bind positions are 1-based, so the pre-increment of i gives 1 for id and 2 for the name,
     * matching the order of the column list. bindString rejects null with
     * IllegalArgumentException, so descripcion must be set.
     */
    public void rubroComercialInsert(EntityBase tipoRubro) {
        String sql = "insert into rubroComercial(id,rubroComercial) values (?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, tipoRubro.id);
        statementInsert.bindString(++i, tipoRubro.descripcion);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void metaVendedorDeleteAll() {
        String sql = "DELETE FROM metaVendedor";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * The Java field names differ from the columns: metaLineaPadreId goes to idMetaLineaPadre,
     * tipoMetaId to idTipoMeta and tipoRubroComercialId to idRubroComercial. Reordering either the
     * column list or the bind calls shifts every later value into the wrong column.
     */
    public void metaVendedorInsert(MetaTO metaTO) {
        String sql = "insert into metaVendedor(id,meta,orden,idMetaLineaPadre,idTipoMeta,idRubroComercial) values (?,?,?,?,?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, metaTO.id);
        statementInsert.bindString(++i, metaTO.meta);
        statementInsert.bindLong(++i, metaTO.orden);
        statementInsert.bindLong(++i, metaTO.metaLineaPadreId);
        statementInsert.bindLong(++i, metaTO.tipoMetaId);
        statementInsert.bindLong(++i, metaTO.tipoRubroComercialId);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void vendedorDashboardDeleteAll() {
        String sql = "DELETE FROM vendedorDashBoard";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Eleven placeholders in all: the three ids (id, metaId, vendedorId) are bound as integers,
     * and the eight target, progress, pending and percentage figures as doubles.
     */
    public void vendedorDashboardInsert(VendedorDashboardTO vendedorDashboardTO) {
        String sql = "insert into vendedorDashBoard(" +
                "id,idMeta,idVendedor,meta,avanceTotal,avanceFacturado,avanceNoFacturado,pendienteTotal,pendienteFacturado,avanceTotalPorcentaje,avanceFacturadoPorcentaje" +
                ")  values (?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, vendedorDashboardTO.id);
        statementInsert.bindLong(++i, vendedorDashboardTO.metaId);
        statementInsert.bindLong(++i, vendedorDashboardTO.vendedorId);
        statementInsert.bindDouble(++i, vendedorDashboardTO.meta);
        statementInsert.bindDouble(++i, vendedorDashboardTO.avanceTotal);
        statementInsert.bindDouble(++i, vendedorDashboardTO.avanceFacturado);
        statementInsert.bindDouble(++i, vendedorDashboardTO.avanceNoFacturado);
        statementInsert.bindDouble(++i, vendedorDashboardTO.pendienteTotal);
        statementInsert.bindDouble(++i, vendedorDashboardTO.pendienteFacturado);
        statementInsert.bindDouble(++i, vendedorDashboardTO.avanceTotalPorcentaje);
        statementInsert.bindDouble(++i, vendedorDashboardTO.avanceFacturadoPorcentaje);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void distribuidorDeleteAll() {
        String sql = "DELETE FROM distribuidora";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    public void distribuidorInsert(DistribuidorTO distribuidorTO) {
        String sql = "insert into distribuidora(id,descripcion)  values (?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, distribuidorTO.id);
        statementInsert.bindString(++i, distribuidorTO.descripcion);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void mesaDeleteAll() {
        String sql = "DELETE FROM mesa";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Links a mesa to its supervisor and distribuidora by id only; nothing here checks that those
     * ids exist in other tables.
     */
    public void mesaInsert(MesaTO mesaTO) {
        String sql = "insert into mesa(id,descripcion,supervisorId,distribuidoraId)  values (?,?,?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, mesaTO.id);
        statementInsert.bindString(++i, mesaTO.descripcion);
        statementInsert.bindLong(++i, mesaTO.supervisorId);
        statementInsert.bindLong(++i, mesaTO.distribuidoraId);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public void vendedorDeleteAll() {
        String sql = "DELETE FROM vendedor";
        SQLiteStatement statement = dbHelper.getDataBase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Maps UserTO onto the vendedor columns: apellidos fills apellidoPaterno, materno fills
     * apellidoMaterno and codigo fills codigoVendedor. nombres, apellidos, materno and codigo are
     * bound with bindString, so each must be non-null or the bind throws.
     */
    public void vendedorInsert(UserTO userTO) {
        String sql = "insert into vendedor(" +
                "id,nombres,apellidoPaterno,apellidoMaterno," +
                "codigoVendedor,rolId)" +
                "" +
                "  values (" +
                "?,?,?,?," +
                "?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(sql);
        statementInsert.clearBindings();
        int i = 0;
        statementInsert.bindLong(++i, userTO.id);
        statementInsert.bindString(++i, userTO.nombres);
        statementInsert.bindString(++i, userTO.apellidos);
        statementInsert.bindString(++i, userTO.materno);
        statementInsert.bindString(++i, userTO.codigo);
        statementInsert.bindLong(++i, userTO.rolId);
        statementInsert.executeInsert();
        statementInsert.close();
    }

}
