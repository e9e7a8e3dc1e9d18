/*
 * Reads client data for display and writes downloaded client rows. query lists clients that have a
 * route entry, matched by a text filter and joined with their visit on a given date;
 * queryAtributos labels a client's attribute values through the parametro table; queryIndicador
 * and queryIndicadorDetalle read indicator rows for the client held in
 * sessionService.clienteSession, which must be set before either is called. insert, update, existe
 * and maxTS work on the cliente table through the database DBHelper already has open, and every
 * query closes its cursor before returning.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ClienteAtributoTO;
import net.melrobex.gestioncomercial.to.ClienteTO;
import net.melrobex.gestioncomercial.to.IndicadorDetalleTO;
import net.melrobex.gestioncomercial.to.IndicadorTO;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.to.VisitaTO;
import net.melrobex.msoniclib.db.DBHelper;

public class ClienteDAO {

    @Inject
    DBHelper dbHelper;

    @Inject
    SessionService sessionService;


    /**
     * Only descripcion and valor are filled on each result. The inner join keeps just the
     * attributes whose campoCodigo equals the codigoTabla of a parametro row with id 3, so other
     * attributes are dropped, and rows follow that parametro's orden; P.orden resolves to alias p
     * because SQLite names are case-insensitive.
     */
    public List<ClienteAtributoTO> queryAtributos(ClienteTO clienteTO) {
        List<ClienteAtributoTO> detalle = new ArrayList<>();
        Cursor rs = dbHelper.rawQuery("SELECT descripcionLarga,valor FROM clienteatributo ca INNER JOIN parametro p on p.id=3 and p.codigoTabla = campoCodigo where clienteCodigo=?1 order by P.orden", new String[]{clienteTO.codigo});
        while (rs.moveToNext()) {
            ClienteAtributoTO clienteAtributo = new ClienteAtributoTO();
            clienteAtributo.descripcion = rs.getString(rs.getColumnIndex("descripcionLarga"));
            clienteAtributo.valor = rs.getString(rs.getColumnIndex("valor"));
            detalle.add(clienteAtributo);
        }
        rs.close();
        return detalle;
    }

    public List<ClienteTO> query(String filtro, UserTO userTO, String fechaSistema) {
        List<ClienteTO> clientes = new ArrayList<>();
        // The filter is wrapped for substring matching: filtro ana becomes %ana%, an empty filtro
        // becomes %% and matches any non-null value, and a null filtro becomes %null%. SQLite LIKE
        // ignores ASCII case by default. fechaSistema is compared with = against fechaInicio, so
        // it must use the same format as the stored value.
        String[] args = new String[]{String.format("%%%s%%", filtro), fechaSistema};
        // The inner join on rutaCliente drops clients that have no route entry. The left join
        // keeps clients that have no visit on fechaSistema (?2). A client with several route rows
        // or several visits that day appears once per combination. ?1 is reused by all three LIKE
        // tests.
        Cursor rs = dbHelper.rawQuery("SELECT " +
                "C.id," +
                "c.codigo," +
                "C.razonSocial," +
                "C.direccion," +
                "C.ruc," +
                "C.representante," +
                "IFNULL(V.id,0) as visitaId," +
                "V.fechaPlan," +
                "V.horaPlan," +
                "IFNULL(V.estado,0) AS estado," +
                "C.latitud," +
                "C.longitud," +
                "R.orden " +
                "FROM cliente C " +
                "INNER JOIN rutaCliente R on  R.clienteCodigo = C.codigo " +
                "LEFT JOIN visita V on V.clienteCodigo = C.codigo AND V.fechaInicio = ?2 WHERE (C.razonSocial like ?1 or C.ruc like ?1 or C.representante like ?1) ORDER BY R.orden asc ", args);
        // Each row becomes a ClienteTO with a fresh VisitaTO. When the client has no visit that
        // day, IFNULL gives visitaId 0 and estado 0, so a visitaTO.id of 0 marks no visit; the
        // route orden is stored on the VisitaTO, not on the client.
        while (rs.moveToNext()) {
            ClienteTO clienteTO = new ClienteTO();
            // Columns are looked up by name on each row, and getColumnIndex returns -1 for a name
            // missing from the select list, so renaming a selected column or alias means renaming
            // it here too.
            clienteTO.id = rs.getLong(rs.getColumnIndex("id"));
            clienteTO.codigo = rs.getString(rs.getColumnIndex("codigo"));
            clienteTO.razonSocial = rs.getString(rs.getColumnIndex("razonSocial"));
            clienteTO.direccion = rs.getString(rs.getColumnIndex("direccion"));
            clienteTO.ruc = rs.getString(rs.getColumnIndex("ruc"));
            clienteTO.representante = rs.getString(rs.getColumnIndex("representante"));
            clienteTO.latitud = rs.getFloat(rs.getColumnIndex("latitud"));
            clienteTO.longitud = rs.getFloat(rs.getColumnIndex("longitud"));
            clienteTO.visitaTO = new VisitaTO();
            clienteTO.visitaTO.id = rs.getLong(rs.getColumnIndex("visitaId"));
            clienteTO.visitaTO.estado = rs.getInt(rs.getColumnIndex("estado"));
            clienteTO.visitaTO.orden = rs.getInt(rs.getColumnIndex("orden"));
            clientes.add(clienteTO);
        }
        rs.close();
        return clientes;
    }


    /**
     * Returns one IndicadorDetalleTO per clienteindicador row of the session client with tipo 1
     * and indicadorDetalle equal to the text 0, each holding a new IndicadorTO with codigo and
     * descripcion from the indicador table.
     */
    public List<IndicadorDetalleTO> queryIndicador() {
        List<IndicadorDetalleTO> detalles = new ArrayList<>();
        // sessionService.clienteSession must be set; formatting with %s leaves codigo unchanged,
        // except that a null codigo becomes the text null.
        String[] args = new String[]{String.format("%s", sessionService.clienteSession.codigo)};
        // Rows stored by ClienteIndicadorDAO with a NULL indicadorDetalle match neither this query
        // nor queryIndicadorDetalle, since = never holds for NULL.
        Cursor rs = dbHelper.rawQuery("SELECT i.codigo,i.descripcion,valorIndicador,meta,cumplimiento,status FROM clienteindicador ci inner join indicador i ON ci.indicadorCodigo = i.codigo WHERE ci.clientecodigo=?1 and tipo = 1 and ci.indicadorDetalle='0'", args);
        while (rs.moveToNext()) {
            IndicadorDetalleTO indicadorDetalle = new IndicadorDetalleTO();
            IndicadorTO indicador = new IndicadorTO();
            indicador.codigo = rs.getString(rs.getColumnIndex("codigo"));
            indicador.descripcion = rs.getString(rs.getColumnIndex("descripcion"));
            indicadorDetalle.indicador = indicador;
            indicadorDetalle.valorIndicador = rs.getString(rs.getColumnIndex("valorIndicador"));
            indicadorDetalle.meta = rs.getString(rs.getColumnIndex("meta"));
            indicadorDetalle.cumplimiento = rs.getDouble(rs.getColumnIndex("cumplimiento"));
            indicadorDetalle.status = rs.getInt(rs.getColumnIndex("status"));
            detalles.add(indicadorDetalle);
        }
        rs.close();
        return detalles;
    }
    /**
     * Same query and mapping as queryIndicador with codigoIndicador in place of the fixed 0, so
     * passing the string 0 returns exactly the rows queryIndicador returns.
     */
    public List<IndicadorDetalleTO> queryIndicadorDetalle(String codigoIndicador) {
        List<IndicadorDetalleTO> detalles = new ArrayList<>();
        String[] args = new String[]{String.format("%s", sessionService.clienteSession.codigo),codigoIndicador};
        Cursor rs = dbHelper.rawQuery("SELECT i.codigo,i.descripcion,valorIndicador,meta,cumplimiento,status FROM clienteindicador ci inner join indicador i ON ci.indicadorCodigo = i.codigo WHERE ci.clientecodigo=?1 and tipo = 1 and ci.indicadorDetalle=?2", args);
        while (rs.moveToNext()) {
            IndicadorDetalleTO indicadorDetalle = new IndicadorDetalleTO();
            IndicadorTO indicador = new IndicadorTO();
            indicador.codigo = rs.getString(rs.getColumnIndex("codigo"));
            indicador.descripcion = rs.getString(rs.getColumnIndex("descripcion"));
            indicadorDetalle.indicador = indicador;
            indicadorDetalle.valorIndicador = rs.getString(rs.getColumnIndex("valorIndicador"));
            indicadorDetalle.meta = rs.getString(rs.getColumnIndex("meta"));
            indicadorDetalle.cumplimiento = rs.getDouble(rs.getColumnIndex("cumplimiento"));
            indicadorDetalle.status = rs.getInt(rs.getColumnIndex("status"));
            detalles.add(indicadorDetalle);
        }
        rs.close();
        return detalles;
    }
    /**
     * Binds all 19 columns in the order of the insert list, which differs from update: here
     * latitud and longitud come before tipoMonedaDeuda, deudaTotal and deudaVencida.
     * tipoDocumento, ubigeo, tipoMoneda and tipoMonedaDeuda must be non-null with a non-null
     * codigo, and every bound String must be non-null, or binding throws.
     */
    public void insert(ClienteTO clienteTO) {
        final SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement("insert into cliente(id,codigo,razonSocial,tipoDocumento,nroDocumento,direccion,ruc,representante,ubigeo,lineaCredito,tipoMoneda,creditoDisponible,ts,del,latitud,longitud,tipoMonedaDeuda,deudaTotal,deudaVencida) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        statementInsert.clearBindings();
        int index=0;
        index++;
        statementInsert.bindLong(index, clienteTO.id);
        index++;
        statementInsert.bindString(index, clienteTO.codigo);
        index++;
        statementInsert.bindString(index, clienteTO.razonSocial);
        index++;
        statementInsert.bindString(index, clienteTO.tipoDocumento.codigo);
        index++;
        statementInsert.bindString(index, clienteTO.nroDocumento);
        index++;
        statementInsert.bindString(index, clienteTO.direccion);
        index++;
        statementInsert.bindString(index, clienteTO.ruc);
        index++;
        statementInsert.bindString(index, clienteTO.representante);
        index++;
        statementInsert.bindString(index, clienteTO.ubigeo.codigo);
        index++;
        statementInsert.bindDouble(index, clienteTO.lineaCredito);
        index++;
        statementInsert.bindString(index, clienteTO.tipoMoneda.codigo);
        index++;
        // lineaCreditoDisponible is stored in the creditoDisponible column, both here and in
        // update.
        statementInsert.bindDouble(index, clienteTO.lineaCreditoDisponible);
        index++;
        statementInsert.bindLong(index, clienteTO.timeSpan);
        index++;
        statementInsert.bindLong(index, clienteTO.delete);
        index++;
        statementInsert.bindDouble(index, clienteTO.latitud);
        index++;
        statementInsert.bindDouble(index, clienteTO.longitud);
        index++;
        statementInsert.bindString(index, clienteTO.tipoMonedaDeuda.codigo);
        index++;
        statementInsert.bindDouble(index, clienteTO.deudaTotal);
        index++;
        statementInsert.bindDouble(index, clienteTO.deudaVencida);
        statementInsert.executeInsert();
        statementInsert.close();
    }

    /**
     * Binds follow the SET list, where the debt fields precede latitud and longitud, and id takes
     * position 19 for the WHERE clause; when editing either statement, keep its bind sequence in
     * step with its own column list.
     */
    public void update(ClienteTO clienteTO) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("UPDATE cliente SET codigo=?,razonSocial=?,tipoDocumento=?,nroDocumento=?,direccion=?,ruc=?,representante=?,ubigeo=?,lineaCredito=?,tipoMoneda=?,creditoDisponible=?,ts=?,del=?,tipoMonedaDeuda=?, deudaTotal=?,deudaVencida=?,latitud=?,longitud=? WHERE id=?");
        statement.clearBindings();

        int index=0;
        index++;
        statement.bindString(index, clienteTO.codigo);
        index++;
        statement.bindString(index, clienteTO.razonSocial);
        index++;
        statement.bindString(index, clienteTO.tipoDocumento.codigo);
        index++;
        statement.bindString(index, clienteTO.nroDocumento);
        index++;
        statement.bindString(index, clienteTO.direccion);
        index++;
        statement.bindString(index, clienteTO.ruc);
        index++;
        statement.bindString(index, clienteTO.representante);
        index++;
        statement.bindString(index, clienteTO.ubigeo.codigo);
        index++;
        statement.bindDouble(index, clienteTO.lineaCredito);
        index++;
        statement.bindString(index, clienteTO.tipoMoneda.codigo);
        index++;
        statement.bindDouble(index, clienteTO.lineaCreditoDisponible);
        index++;
        statement.bindLong(index, clienteTO.timeSpan);
        index++;
        statement.bindLong(index, clienteTO.delete);
        index++;
        statement.bindString(index, clienteTO.tipoMonedaDeuda.codigo);
        index++;
        statement.bindDouble(index, clienteTO.deudaTotal);
        index++;
        statement.bindDouble(index, clienteTO.deudaVencida);
        index++;
        statement.bindDouble(index, clienteTO.latitud);
        index++;
        statement.bindDouble(index, clienteTO.longitud);
        index++;
        statement.bindLong(index, clienteTO.id);
        statement.execute();
        statement.close();
    }

    /**
     * Returns 0 when no cliente row has this id; a caller choosing between insert and update can
     * treat a value below 1 as absent, as VisitaBLL does for visits.
     */
    public long existe(long id) {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT COUNT(1) FROM cliente  WHERE id = ?");
        statement.bindLong(1, id);
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    /**
     * Largest ts across all cliente rows, whether or not del is set.
     */
    public long maxTS() {
        final SQLiteStatement statement = dbHelper.getDataBase().compileStatement("SELECT max(ts) FROM cliente");
        long maxTS = statement.simpleQueryForLong();
        statement.close();
        return maxTS;
    }
}
