/*
 * Saves visits to the local visita table and answers the two lookups that go with them, using the
 * injected DBHelper and one compiled statement per call. insert and update bind the same fields in
 * the same order, except that update moves the id to the end for its WHERE clause. existe counts
 * the rows with an id, and maxTS reads the largest ts.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.VisitaTO;
import net.melrobex.msoniclib.db.DBHelper;

public class VisitaDAO {

	/**
	 * Injected by Guice, and every method dereferences it.
	 */
	@Inject
	DBHelper dbHelper;

	/**
	 * The id comes from the object. visita.motivo must be non-null because its codigo fills the
	 * last column, and every value bound through bindString must be non-null as well.
	 */
	public void insert(VisitaTO visita) {
		SQLiteStatement statementInsert = dbHelper
				.getDataBase()
				.compileStatement(
						"INSERT INTO visita(id,clienteCodigo,vendedorCodigo,fechaPlan,horaPlan,fechaInicio,horaInicio,fechaFin,horaFin,ts,del,orden,estado,latitud,longitud,motivoCodigo) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		statementInsert.clearBindings();
		int index = 0;
		statementInsert.bindLong(++index, visita.id);
		statementInsert.bindString(++index, visita.codigo);
		statementInsert.bindString(++index, visita.codigoVendedor);
		// fechaPlan and horaPlan: the visit carries no plan, so they stay NULL from clearBindings.
		index += 2;
		statementInsert.bindString(++index, visita.fechaInicio);
		statementInsert.bindString(++index, visita.horaInicio);
		statementInsert.bindString(++index, visita.fechaFin);
		statementInsert.bindString(++index, visita.horaFin);
		statementInsert.bindLong(++index, visita.timeSpan);
		statementInsert.bindLong(++index, visita.delete);
		statementInsert.bindLong(++index, visita.orden);
		statementInsert.bindLong(++index, visita.estado);
		statementInsert.bindDouble(++index, visita.latitud);
		statementInsert.bindDouble(++index, visita.longitud);
		statementInsert.bindString(++index, visita.motivo.codigo);
		statementInsert.executeInsert();
		statementInsert.close();
	}

	/**
	 * Sixteen parameters: the fifteen SET values take 1 to 15 and the id takes 16. An id with no
	 * matching row changes nothing.
	 */
	public void update(VisitaTO visita) {

		SQLiteStatement statement = dbHelper
				.getDataBase()
				.compileStatement(
						"UPDATE visita SET clienteCodigo=?,vendedorCodigo=?,fechaPlan=?,horaPlan=?,fechaInicio=?,horaInicio=?,fechaFin=?,horaFin=?,ts=?,del=?,orden=?,estado=?,latitud=?,longitud=?,motivoCodigo=? WHERE id=?");
		statement.clearBindings();
		int index = 0;
		statement.bindString(++index, visita.codigo);
		statement.bindString(++index, visita.codigoVendedor);
		// fechaPlan and horaPlan stay NULL, as on insert.
		index += 2;
		statement.bindString(++index, visita.fechaInicio);
		statement.bindString(++index, visita.horaInicio);
		statement.bindString(++index, visita.fechaFin);
		statement.bindString(++index, visita.horaFin);
		statement.bindLong(++index, visita.timeSpan);
		statement.bindLong(++index, visita.delete);
		statement.bindLong(++index, visita.orden);
		statement.bindLong(++index, visita.estado);
		statement.bindDouble(++index, visita.latitud);
		statement.bindDouble(++index, visita.longitud);
		statement.bindString(++index, visita.motivo.codigo);
		statement.bindLong(++index, visita.id);
		statement.execute();
		statement.close();
	}

	/**
	 * Counts the visita rows with this id, so 0 means the visit is not stored yet.
	 */
	public long existe(long id) {

		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT COUNT(1) FROM visita  WHERE id = ?");

		statement.bindLong(1, id);

		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

	/**
	 * Largest ts over every visita row, del flags included. The aggregate yields one row even on
	 * an empty table.
	 */
	public long maxTS() {
		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT max(ts) FROM visita");
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

}
