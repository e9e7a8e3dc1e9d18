/*
 * Writes and queries the local rutaMessage and rutaCliente tables through the injected DBHelper,
 * using one compiled SQLiteStatement per call and closing it before the method returns. Each table
 * gets the same four operations: insert a transfer object, update it by id, count the rows that
 * hold an id, and read the largest ts. The count and the maximum are plain numbers that the caller
 * combines. A zero count means the row is not stored yet, and each maximum is the newest ts that
 * table holds.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.RutaClienteTO;
import net.melrobex.gestioncomercial.to.RutaMessageTO;
import net.melrobex.msoniclib.db.DBHelper;

public class RutaDAO {
	/**
	 * Filled by Guice field injection, and every method dereferences it, so an instance built with
	 * new instead of through the injector fails on its first call.
	 */
	@Inject
	DBHelper dbHelper;

	/**
	 * Binds the eight placeholders in column order: descripcion goes to message, codigo to
	 * rutaCodigo, timeSpan to ts and delete to del. codigo, descripcion, fechaInicio and fechaFin
	 * go through bindString, which rejects null, so each must be set.
	 */
	public void insert(RutaMessageTO ruta) {
		SQLiteStatement statementInsert = dbHelper
				.getDataBase()
				.compileStatement(
						"insert into rutaMessage(id,rutaCodigo,message,fechaInicio,fechaFin,orden,ts,del) values (?,?,?,?,?,?,?,?)");
		statementInsert.clearBindings();
		// Starts at 0 and is pre-incremented, so the first bind lands on parameter 1, because
		// SQLite parameters are 1-based. Every bind must follow the placeholder order of the SQL
		// text.
		int index = 0;
		statementInsert.bindLong(++index, ruta.id);
		statementInsert.bindString(++index, ruta.codigo);
		statementInsert.bindString(++index, ruta.descripcion);
		statementInsert.bindString(++index, ruta.fechaInicio);
		statementInsert.bindString(++index, ruta.fechaFin);
		statementInsert.bindLong(++index, ruta.orden);
		statementInsert.bindLong(++index, ruta.timeSpan);
		statementInsert.bindLong(++index, ruta.delete);
		statementInsert.executeInsert();
		statementInsert.close();
	}

	/**
	 * Uses the same field mapping as insert, but the id moves to the last position to match WHERE
	 * id=?. The seven SET values take parameters 1 to 7 and the id takes 8. When no row has that
	 * id, nothing changes.
	 */
	public void update(RutaMessageTO ruta) {

		SQLiteStatement statement = dbHelper
						.getDataBase()
						.compileStatement(
								"UPDATE rutaMessage SET rutaCodigo=?,message=?,fechaInicio=?,fechaFin=?,orden=?,ts=?,del=? WHERE id=?");
		statement.clearBindings();
		int index = 0;
		statement.bindString(++index, ruta.codigo);
		statement.bindString(++index, ruta.descripcion);
		statement.bindString(++index, ruta.fechaInicio);
		statement.bindString(++index, ruta.fechaFin);
		statement.bindLong(++index, ruta.orden);
		statement.bindLong(++index, ruta.timeSpan);
		statement.bindLong(++index, ruta.delete);
		statement.bindLong(++index, ruta.id);
		statement.executeInsert();
		statement.close();
	}

	/**
	 * Returns how many rutaMessage rows carry the id, so 0 means the message is not stored yet.
	 */
	public long existe(long id) {
		SQLiteStatement statement = dbHelper
				.getDataBase()
				.compileStatement(
						"SELECT COUNT(1) FROM rutaMessage  WHERE id = ?");
		statement.bindLong(1, id);
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

	/**
	 * Takes the maximum over the whole table, including rows flagged in del. An aggregate query
	 * yields one row even when the table is empty.
	 */
	public long maxTS() {

		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT max(ts) FROM rutaMessage");
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}
	//RutaCliente
	public void insertRutaCliente(RutaClienteTO rutaCliente) {
		SQLiteStatement statementInsert = dbHelper
				.getDataBase()
				.compileStatement(
						"insert into rutaCliente(id,clienteCodigo,orden,ts,del) values (?,?,?,?,?)");
		statementInsert.clearBindings();
		int index = 0;
		statementInsert.bindLong(++index, rutaCliente.id);
		statementInsert.bindString(++index, rutaCliente.codigo);
		statementInsert.bindLong(++index, rutaCliente.orden);
		statementInsert.bindLong(++index, rutaCliente.timeSpan);
		statementInsert.bindLong(++index, rutaCliente.delete);
		statementInsert.executeInsert();
		statementInsert.close();
	}

	/**
	 * The four SET values take parameters 1 to 4, and the id is bound fifth to match WHERE id=?.
	 */
	public void updateRutaCliente(RutaClienteTO rutaCliente) {

		SQLiteStatement statement = dbHelper
				.getDataBase()
				.compileStatement(
						"UPDATE rutaCliente SET clienteCodigo=?,orden=?,ts=?,del=? WHERE id=?");
		statement.clearBindings();
		int index = 0;
		statement.bindString(++index, rutaCliente.codigo);
		statement.bindLong(++index, rutaCliente.orden);
		statement.bindLong(++index, rutaCliente.timeSpan);
		statement.bindLong(++index, rutaCliente.delete);
		statement.bindLong(++index, rutaCliente.id);
		statement.executeInsert();
		statement.close();
	}

	/**
	 * Counts rutaCliente rows with this id, where 0 means none is stored.
	 */
	public long existeRutaCliente(long id) {
		SQLiteStatement statement = dbHelper
				.getDataBase()
				.compileStatement(
						"SELECT COUNT(1) FROM rutaCliente  WHERE id = ?");
		statement.bindLong(1, id);
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

	/**
	 * Largest ts across every rutaCliente row, whatever its del value.
	 */
	public long maxTSRutaCliente() {

		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT max(ts) FROM rutaCliente");
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}


}
