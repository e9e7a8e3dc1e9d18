/*
 * Keeps the modulo and opcion tables in step with transfer objects through the injected DBHelper,
 * compiling and closing one SQLiteStatement per call. For each table there is an insert that takes
 * the id from the object, an update keyed by that id, a count of rows with a given id, and a read
 * of the largest ts stored. opcion carries one column more than modulo, validarCliente, which is
 * bound between tipo and clazz on both insert and update.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.gestioncomercial.to.OpcionTO;
import net.melrobex.msoniclib.db.DBHelper;

public class SeguridadDAO {

	/**
	 * Injected by Guice and null outside the injector, so every method needs an instance obtained
	 * through injection.
	 */
	@Inject
	DBHelper dbHelper;

	/**
	 * Binds id, codigo, descripcion, timeSpan as ts, delete as del, imagen, tipo and clazz, in
	 * that order. codigo, descripcion, imagen and clazz go through bindString, which rejects null,
	 * so each must be set before the call.
	 */
	public void insertModulo(ModuloTO modulo) {
		SQLiteStatement statementInsert = dbHelper
				.getDataBase()
				.compileStatement(
						"insert into modulo(id,codigo,descripcion,ts,del,imagen,tipo,clazz) values (?,?,?,?,?,?,?,?)");
		statementInsert.clearBindings();
		// Pre-incremented from 0, so binds start at parameter 1 and follow the column list one by
		// one.
		int index = 0;
		statementInsert.bindLong(++index, modulo.id);
		statementInsert.bindString(++index, modulo.codigo);
		statementInsert.bindString(++index, modulo.descripcion);
		statementInsert.bindLong(++index, modulo.timeSpan);
		statementInsert.bindLong(++index, modulo.delete);
		statementInsert.bindString(++index, modulo.imagen);
		statementInsert.bindLong(++index, modulo.tipo);
		statementInsert.bindString(++index, modulo.clazz);
		statementInsert.executeInsert();
		statementInsert.close();
	}

	/**
	 * The seven SET values take parameters 1 to 7 and the id takes 8 for the WHERE clause. An id
	 * with no matching row leaves the table unchanged.
	 */
	public void updateModulo(ModuloTO modulo) {

		SQLiteStatement statement = dbHelper
				.getDataBase()
				.compileStatement(
						"UPDATE modulo SET codigo=?,descripcion=?,ts=?,del=?,imagen=?,tipo=?,clazz=? WHERE id=?");
		statement.clearBindings();
		int index = 0;
		statement.bindString(++index, modulo.codigo);
		statement.bindString(++index, modulo.descripcion);
		statement.bindLong(++index, modulo.timeSpan);
		statement.bindLong(++index, modulo.delete);
		statement.bindString(++index, modulo.imagen);
		statement.bindLong(++index, modulo.tipo);
		statement.bindString(++index, modulo.clazz);
		statement.bindLong(++index, modulo.id);
		statement.execute();
		statement.close();
	}

	/**
	 * Counts the modulo rows with this id, so 0 means none is stored yet.
	 */
	public long existeModulo(long id) {
		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT COUNT(1) FROM modulo  WHERE id = ?");
		statement.bindLong(1, id);
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

	/**
	 * Largest ts over all modulo rows, whatever their del value. The aggregate returns one row
	 * even on an empty table.
	 */
	public long maxTSModulo() {

		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT max(ts) FROM modulo");
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

	/**
	 * Nine placeholders, laid out as in insertModulo, with validarCliente added at position 8 and
	 * clazz moved to 9. The string fields must be non-null here too.
	 */
	public void insertOpcion(OpcionTO opcion) {
		SQLiteStatement statementInsert = dbHelper
				.getDataBase()
				.compileStatement(
						"insert into opcion(id,codigo,descripcion,ts,del,imagen,tipo,validarCliente,clazz) values (?,?,?,?,?,?,?,?,?)");
		statementInsert.clearBindings();
		int index = 0;
		statementInsert.bindLong(++index, opcion.id);
		statementInsert.bindString(++index, opcion.codigo);
		statementInsert.bindString(++index, opcion.descripcion);
		statementInsert.bindLong(++index, opcion.timeSpan);
		statementInsert.bindLong(++index, opcion.delete);
		statementInsert.bindString(++index, opcion.imagen);
		statementInsert.bindLong(++index, opcion.tipo);
		statementInsert.bindLong(++index, opcion.validarCliente);
		statementInsert.bindString(++index, opcion.clazz);
		statementInsert.executeInsert();
		statementInsert.close();
	}

	/**
	 * The eight SET values take parameters 1 to 8, followed by the id at 9. codigo, descripcion,
	 * imagen and clazz must be non-null, as on insert.
	 */
	public void updateOpcion(OpcionTO opcion) {

		SQLiteStatement statement = dbHelper
				.getDataBase()
				.compileStatement(
						"UPDATE opcion SET codigo=?,descripcion=?,ts=?,del=?,imagen=?,tipo=?,validarCliente=?,clazz=? WHERE id=?");
		statement.clearBindings();
		int index = 0;
		statement.bindString(++index, opcion.codigo);
		statement.bindString(++index, opcion.descripcion);
		statement.bindLong(++index, opcion.timeSpan);
		statement.bindLong(++index, opcion.delete);
		statement.bindString(++index, opcion.imagen);
		statement.bindLong(++index, opcion.tipo);
		statement.bindLong(++index, opcion.validarCliente);
		statement.bindString(++index, opcion.clazz);
		statement.bindLong(++index, opcion.id);
		statement.execute();
		statement.close();
	}

	/**
	 * Counts the opcion rows with this id, where 0 means absent.
	 */
	public long existeOpcion(long id) {
		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT COUNT(1) FROM opcion  WHERE id = ?");
		statement.bindLong(1, id);
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

	/**
	 * Largest ts over every opcion row, including those flagged in del.
	 */
	public long maxTSOpcion() {

		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT max(ts) FROM opcion");
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;
	}

}
