/*
 * Stores sales sessions in the local session table and reads the data they depend on. A session is
 * inserted open, with fechaFin and horaFin NULL, which is exactly the condition getSessionId
 * searches for. update later writes the end date, time and position, after which the row no longer
 * counts as open. Rows whose tieneCambios equals DB_TIENECAMBIOS are handed out in batches by
 * listSessionSyn. updateSync then stores the serverId and sets DB_NO_TIENECAMBIOS, which keeps the
 * row out of later batches.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.Constantes;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.ServerIdTO;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.msoniclib.db.DBHelper;

public class SessionDAO {

	@Inject
	DBHelper dbHelper;
	/**
	 * Supplies sizeUpload, the row limit applied by listSessionSyn.
	 */
	@Inject
	PreferencesBLL preferencesBLL;

	/**
	 * Devuelve el numero de clientes planificados
	 */
	public long clientesPlanificados() {
		// Uses COUNT with no WHERE clause, so rows flagged in del are counted too, and an empty
		// table gives 0.
		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"SELECT count(1) FROM rutaCliente");
		long result = statement.simpleQueryForLong();
		statement.close();
		return result;

	}
	/**
	 * Obtiene la sesion abierta (sin fecha de fin), o null si no hay ninguna
	 */
	public SessionTO getSessionId() {
		// ifnull maps a NULL fechaFin to 0, so sessions whose fechaFin is NULL or 0 both count as
		// open. The query has no ORDER BY, so when several sessions are open, the one that comes
		// first is not fixed. Only that first row is read.
		Cursor cur = dbHelper
				.rawQuery(
						"SELECT id,codigoUsuario,fechaInicio,horaInicio,fechaDescarga,programados,horaDescarga,fechaFin,horaFin,codigoRuta from session WHERE ifnull(fechaFin,0)=0 ",
						null);
		// Stays null when no row matches, and that null is what the method returns.
		SessionTO sesion = null;
		if (cur.moveToNext()) {
			sesion = new SessionTO();
			sesion.id = cur.getLong(cur.getColumnIndex("id"));
			sesion.clienteProgramados = cur.getLong(cur
					.getColumnIndex("programados"));
			sesion.codigo = cur.getString(cur.getColumnIndex("codigoUsuario"));
			sesion.fechaInicio = cur.getString(cur
					.getColumnIndex("fechaInicio"));
			sesion.horaInicio = cur.getString(cur.getColumnIndex("horaInicio"));
			sesion.fechaDescarga = cur.getString(cur
					.getColumnIndex("fechaDescarga"));
			sesion.horaDescarga = cur.getString(cur
					.getColumnIndex("horaDescarga"));
			sesion.fechaFin = cur.getString(cur.getColumnIndex("fechaFin"));
			sesion.horaFin = cur.getString(cur.getColumnIndex("horaFin"));
			sesion.ruta = cur.getString(cur.getColumnIndex("codigoRuta"));
		}
		cur.close();
		return sesion;
	}

	public void insert(SessionTO sesion) {
		// id is absent from the column list, so SQLite assigns it. executeInsert returns that row
		// id, or -1 on failure, and the value is copied into sesion.id so that update and
		// updateSync can target the same row.
		SQLiteStatement statementInsert = dbHelper
				.getDataBase()
				.compileStatement(
						"INSERT INTO SESSION (codigoRuta,codigoUsuario,programados,fechaInicio,horaInicio,fechaDescarga,horaDescarga,fechaFin,horaFin,latitudInicio,longitudInicio,ts,tieneCambios,serverId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		statementInsert.clearBindings();
		int index = 0;
		statementInsert.bindString(++index, sesion.ruta);
		statementInsert.bindString(++index, sesion.codigo);
		statementInsert.bindLong(++index, sesion.clienteProgramados);
		statementInsert.bindString(++index, sesion.fechaInicio);
		statementInsert.bindString(++index, sesion.horaInicio);
		statementInsert.bindString(++index, sesion.fechaDescarga);
		statementInsert.bindString(++index, sesion.horaDescarga);
		// fechaFin and horaFin start as NULL, which marks the session open for getSessionId.
		statementInsert.bindNull(++index);
		statementInsert.bindNull(++index);
		// The end coordinates are not in this column list and are written later by update.
		statementInsert.bindDouble(++index, sesion.latitudInicio);
		statementInsert.bindDouble(++index, sesion.longitudInicio);
		statementInsert.bindLong(++index, sesion.timeSpan);
		statementInsert.bindLong(++index, sesion.tieneCambios);
		statementInsert.bindLong(++index, sesion.serverId);
		long id = statementInsert.executeInsert();
		statementInsert.close();
		sesion.id = id;

	}

	/**
	 * Closes the session by writing the end date and time, end coordinates, ts and tieneCambios
	 * into the row whose id insert set. fechaFin and horaFin go through bindString, so they must
	 * be non-null. Once fechaFin holds a value other than 0, getSessionId skips the row.
	 */
	public void update(SessionTO sesion) {

		SQLiteStatement statement = dbHelper
				.getDataBase()
				.compileStatement(
						"UPDATE SESSION SET  fechaFin = ?,horaFin = ?,latitudFin=?,longitudFin=?,ts=?,tieneCambios=? WHERE id=?");
		statement.clearBindings();
		int index = 0;
		statement.bindString(++index, sesion.fechaFin);
		statement.bindString(++index, sesion.horaFin);
		statement.bindDouble(++index, sesion.latitudFin);
		statement.bindDouble(++index, sesion.longitudFin);
		statement.bindLong(++index, sesion.timeSpan);
		statement.bindLong(++index, sesion.tieneCambios);
		statement.bindLong(++index, sesion.id);
		statement.execute();
		statement.close();

	}
	
	/**
	 * sesion.id is the local row id and serverId is the identifier to store. tieneCambios is
	 * forced to DB_NO_TIENECAMBIOS whatever the object holds, so listSessionSyn stops returning
	 * the row.
	 */
	public void updateSync(ServerIdTO sesion) {

		SQLiteStatement statement = dbHelper.getDataBase().compileStatement(
				"UPDATE SESSION SET  serverId = ?,tieneCambios=? WHERE id=?");
		statement.clearBindings();
		int index = 0;
		statement.bindLong(++index, sesion.serverId);
		statement.bindLong(++index, Constantes.DB_NO_TIENECAMBIOS);
		statement.bindLong(++index, sesion.id);
		statement.execute();
		statement.close();

	}

	public List<SessionTO> listSessionSyn() {

		List<SessionTO> detalle = new ArrayList<SessionTO>();

		// rawQuery accepts only String arguments, which is why both values are formatted as text.
		// The second value fills LIMIT. For example, a sizeUpload of 20 with 50 changed rows
		// returns 20, and the rest come on later calls once updateSync has cleared their flags.
		String[] args = {
				String.format("%s", Constantes.DB_TIENECAMBIOS),
				String.format("%s", preferencesBLL.sizeUpload()) };

		// IFNULL turns a missing end date, time, position or serverId into 0. As a result, an open
		// session reads fechaFin as "0" and a session never synced reads serverId as 0.
		Cursor cursor = dbHelper
				.rawQuery(
						"SELECT id,codigoRuta,programados,codigoUsuario,fechaInicio,horaInicio,latitudInicio,longitudInicio,fechaDescarga,horaDescarga,IFNULL(fechaFin,0) AS fechaFin,IFNULL(horaFin,0) AS horaFin,IFNULL(latitudFin,0) AS latitudFin,IFNULL(longitudFin,0) AS longitudFin,ts,IFNULL(serverId,0) AS serverId from session WHERE tieneCambios=? LIMIT ?",
						args);
		while (cursor.moveToNext()) {

			SessionTO sesion = new SessionTO();
			sesion.id = cursor.getLong(cursor.getColumnIndex("id"));
			sesion.ruta = cursor.getString(cursor.getColumnIndex("codigoRuta"));
			sesion.clienteProgramados = cursor.getLong(cursor
					.getColumnIndex("programados"));
			sesion.codigo = cursor.getString(cursor
					.getColumnIndex("codigoUsuario"));
			sesion.fechaInicio = cursor.getString(cursor
					.getColumnIndex("fechaInicio"));
			sesion.horaInicio = cursor.getString(cursor
					.getColumnIndex("horaInicio"));

			sesion.latitudInicio = cursor.getFloat(cursor
					.getColumnIndex("latitudInicio"));
			sesion.longitudInicio = cursor.getFloat(cursor
					.getColumnIndex("longitudInicio"));

			sesion.fechaDescarga = cursor.getString(cursor
					.getColumnIndex("fechaDescarga"));
			sesion.horaDescarga = cursor.getString(cursor
					.getColumnIndex("horaDescarga"));

			sesion.fechaFin = cursor.getString(cursor.getColumnIndex("fechaFin"));
			sesion.horaFin = cursor.getString(cursor.getColumnIndex("horaFin"));
			
			sesion.latitudFin = cursor.getFloat(cursor
					.getColumnIndex("latitudFin"));
			sesion.longitudFin = cursor.getFloat(cursor
					.getColumnIndex("longitudFin"));
			
			sesion.timeSpan = cursor.getLong(cursor.getColumnIndex("ts"));
			
			sesion.serverId = cursor.getLong(cursor.getColumnIndex("serverId"));
			
			detalle.add(sesion);

		}
		cursor.close();
		return detalle;

	}

}
