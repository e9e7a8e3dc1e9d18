/*
 * Turns one screen-time record into a row of the monitor table: module, option, user, start and
 * end times, the two network flags and, when a device is attached, its fields. The row id of the
 * insert is written back into tx.id.
 */
package net.melrobex.msoniclib.dao;

import android.content.ContentValues;

import com.google.inject.Inject;

import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.entity.TransacctionTO;

/**
 * Guarda el tiempo de uso de una pantalla en la tabla monitor, con las columnas que
 * MonitorDAO.listTx lee.
 */
public class ActividadDAO {

	@Inject
	DBHelper dbHelper;

	public void save(TransacctionTO tx) {
		ContentValues values = new ContentValues();
		values.put("modulo", tx.modulo);
		values.put("opcion", tx.opcion);
		values.put("user", tx.usuario);
		values.put("begin", tx.timeStart);
		values.put("end", tx.timeEnd);
		// Booleans are stored as 1 or 0 because SQLite has no boolean type.
		values.put("airPlane", tx.modeAirplane ? 1 : 0);
		values.put("networkConnected", tx.networkConnected ? 1 : 0);
		DeviceTO device = tx.device;
		// Without a device the device columns are left out of the insert and take whatever default
		// the schema gives them.
		if (device != null) {
			values.put("brand", device.brand);
			values.put("model", device.model);
			values.put("manufacturer", device.manufacturer);
			values.put("imei", device.imei);
			values.put("serial", device.serial);
			values.put("so", device.so);
			values.put("sdk", device.sdkint);
			values.put("typeNetwork", device.typeNetwork);
			values.put("SSID", device.ssid);
			values.put("simSerial", device.simSerial);
			values.put("simNetwork", device.simNetwork);
			values.put("operators", device.operator);
			values.put("networkCountry", device.networkCountry);
		}
		// insertOrThrow raises SQLException on a failed insert rather than returning -1, and
		// getDataBase() returns null unless openDataBase() has run first.
		tx.id = dbHelper.getDataBase().insertOrThrow("monitor", null, values);
	}
}
