/*
 * Stores device location samples in a local gps table and reads them back in batches, and reads
 * and deletes rows of a monitor table holding transaction records with device details. save()
 * builds one gps row from a LocationInfoTO and stamps it with DateTimeUtil.timeSpan() rather than
 * with a time carried by the sample. list() returns at most preferencesBLL.sizeUpload() gps rows
 * as LocationTO objects and adds the serial and imei of the injected DeviceTO to every one.
 * delete() then removes one such row by the id that list() copied. listTx() and deleteTx() do the
 * same read and remove-by-id for monitor rows, and no method here writes to monitor.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.LocationTO;
import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.entity.TransacctionTO;
import net.melrobex.msoniclib.location.LocationInfoTO;
import net.melrobex.msoniclib.util.DateTimeUtil;

public class MonitorDAO {
    /**
     * All three fields are filled by Guice field injection, so an instance must come from the
     * injector; one created with new keeps them null and fails on its first use of them.
     */
    @Inject
    DBHelper dbHelper;
    @Inject
    DeviceTO deviceTO;
    /**
     * Supplies the row cap for list(); its value is formatted into the LIMIT clause.
     */
    @Inject
    PreferencesBLL preferencesBLL;

    public void save(LocationInfoTO locationInfo) {
        // The fourteen placeholders match the fourteen columns in order, and binds go by position,
        // so a column added here needs a bind at the same position below.
        String SQL = "insert into gps(provider,latitud,longitud,fecha,accuracy,battery,user,logOn,charging,typeCharging,typeNetwork,gps,ssid,operator) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement statementInsert = dbHelper.getDataBase().compileStatement(SQL);
        statementInsert.clearBindings();
        // SQLiteStatement positions start at 1, so index is raised before each bind: provider goes
        // to 1, latitud to 2, and operator ends at 14.
        int index = 0;
        index++;
        // bindString rejects a null value, so lastProvider must be set; the nullable text fields
        // further down take a bindNull branch instead.
        statementInsert.bindString(index, locationInfo.lastProvider);
        index++;
        statementInsert.bindDouble(index, locationInfo.lastLat);
        index++;
        statementInsert.bindDouble(index, locationInfo.lastLong);
        index++;
        // fecha records when the row is written, not when the fix was taken.
        statementInsert.bindDouble(index, DateTimeUtil.timeSpan());
        index++;
        statementInsert.bindDouble(index, locationInfo.lastAccuracy);
        index++;
        statementInsert.bindDouble(index, locationInfo.batteryPct);
        // A missing user is stored as SQL NULL, which list() turns back into an empty string.
        if (locationInfo.user != null) {
            index++;
            statementInsert.bindString(index, locationInfo.user);
        } else {
            index++;
            statementInsert.bindNull(index);
        }
        index++;
        statementInsert.bindLong(index, locationInfo.logOn);
        index++;
        statementInsert.bindLong(index, locationInfo.charging);
        index++;
        statementInsert.bindLong(index, locationInfo.typeCharging);
        index++;
        statementInsert.bindLong(index, locationInfo.typeNetwork);
        index++;
        statementInsert.bindLong(index, locationInfo.gps);

        if (locationInfo.ssid != null) {
            index++;
            statementInsert.bindString(index, locationInfo.ssid);
        } else {
            index++;
            statementInsert.bindNull(index);
        }

        if (locationInfo.operatorName != null) {
            index++;
            statementInsert.bindString(index, locationInfo.operatorName);
        } else {
            index++;
            statementInsert.bindNull(index);
        }

        // close() releases the compiled statement; each call compiles its own, so nothing is
        // shared between saves.
        statementInsert.executeInsert();
        statementInsert.close();
    }

    public List<LocationTO> list() {
        // With sizeUpload() returning 50, the query reads SELECT * FROM GPS limit 50. There is no
        // ORDER BY, so SQLite picks which rows come back, and GPS matches the gps table because
        // SQLite table names ignore case.
        String SQL = String.format("SELECT * FROM GPS limit %s", preferencesBLL.sizeUpload());
        List<LocationTO> listado = new ArrayList<>();
        Cursor cursor = dbHelper.rawQuery(SQL, null);
        while (cursor.moveToNext()) {
            LocationTO locationTO = new LocationTO();
            locationTO.id = cursor.getLong(cursor.getColumnIndex("id"));
            locationTO.provider = cursor.getString(cursor.getColumnIndex("provider"));
            locationTO.latitud = cursor.getDouble(cursor.getColumnIndex("latitud"));
            locationTO.longitud = cursor.getDouble(cursor.getColumnIndex("longitud"));
            locationTO.fecha = cursor.getInt(cursor.getColumnIndex("fecha"));
            locationTO.accuracy = cursor.getInt(cursor.getColumnIndex("accuracy"));
            // deviceId and imei are not gps columns; they come from the injected DeviceTO, so
            // every item carries the current device's identity.
            locationTO.deviceId = deviceTO.serial;
            locationTO.imei = deviceTO.imei;
            locationTO.battery = cursor.getDouble(cursor.getColumnIndex("battery"));
            // NULL user, ssid and operator columns become "", so callers never see null in these
            // three fields.
            if (!cursor.isNull(cursor.getColumnIndex("user"))) {
                locationTO.codigo = cursor.getString(cursor.getColumnIndex("user"));
            } else {
                locationTO.codigo = "";
            }
            locationTO.logOn = cursor.getInt(cursor.getColumnIndex("logOn"));
            locationTO.charging = cursor.getInt(cursor.getColumnIndex("charging"));
            locationTO.typeCharging = cursor.getInt(cursor.getColumnIndex("typeCharging"));
            locationTO.typeNetwork = cursor.getInt(cursor.getColumnIndex("typeNetwork"));
            locationTO.gps = cursor.getInt(cursor.getColumnIndex("gps"));
            if (!cursor.isNull(cursor.getColumnIndex("ssid"))) {
                locationTO.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
            } else {
                locationTO.ssid = "";
            }
            if (!cursor.isNull(cursor.getColumnIndex("operator"))) {
                locationTO.operator = cursor.getString(cursor.getColumnIndex("operator"));
            } else {
                locationTO.operator = "";
            }
            listado.add(locationTO);
        }
        // An empty table yields an empty list, not null.
        cursor.close();
        return listado;
    }

    /**
     * Only id is read from the argument; an id with no matching row deletes nothing.
     */
    public void delete(LocationTO locationTO) {
        String SQL = "delete from gps where id=?";
        SQLiteStatement statementDelete = dbHelper.getDataBase().compileStatement(SQL);
        statementDelete.clearBindings();
        int index = 0;
        index++;
        statementDelete.bindLong(index, locationTO.id);
        statementDelete.execute();
        statementDelete.close();
    }

    //---------Transacciones--------
    public List<TransacctionTO> listTx(int limit){
        // The %s placeholder is replaced with the limit argument below; MONITOR here and monitor
        // in deleteTx name the same table because SQLite table names ignore case.
        String SQL = "SELECT id" +
                ",modulo" +
                ",opcion" +
                ",user" +
                ",begin" +
                ",end" +
                ",brand"+
                ",model"+
                ",manufacturer"+
                ",imei"+
                ",serial"+

                ",so"+
                ",sdk"+
                ",typeNetwork"+
                ",SSID"+
                ",simSerial"+
                ",simNetwork"+
                ",operators"+
                ",networkCountry"+
                ",airPlane"+
                ",networkConnected"+
                " FROM MONITOR LIMIT %s";
        SQL=String.format(SQL,limit);
        Cursor cursor = dbHelper.rawQuery(SQL, null);
        List<TransacctionTO> listado = new ArrayList<>();
        while (cursor.moveToNext()){
            // tx.device is written into directly, so TransacctionTO must create its device object
            // itself.
            TransacctionTO tx=new TransacctionTO();
            tx.id=cursor.getLong(cursor.getColumnIndex("id"));
            tx.modulo=cursor.getString(cursor.getColumnIndex("modulo"));
            tx.opcion=cursor.getString(cursor.getColumnIndex("opcion"));
            tx.usuario=cursor.getString(cursor.getColumnIndex("user"));
            tx.timeStart=cursor.getLong(cursor.getColumnIndex("begin"));
            tx.timeEnd=cursor.getLong(cursor.getColumnIndex("end"));
            tx.device.manufacturer=cursor.getString(cursor.getColumnIndex("manufacturer"));
            tx.device.model=cursor.getString(cursor.getColumnIndex("model"));
            tx.device.brand=cursor.getString(cursor.getColumnIndex("brand"));
            tx.device.serial=cursor.getString(cursor.getColumnIndex("serial"));
            tx.device.sdkint=cursor.getInt(cursor.getColumnIndex("sdk"));
            tx.device.so=cursor.getString(cursor.getColumnIndex("so"));
            tx.device.imei=cursor.getString(cursor.getColumnIndex("imei"));
            tx.device.simSerial=cursor.getString(cursor.getColumnIndex("simSerial"));
            tx.device.simNetwork=cursor.getString(cursor.getColumnIndex("simNetwork"));
            tx.device.operator=cursor.getString(cursor.getColumnIndex("operators"));
            tx.device.networkCountry=cursor.getString(cursor.getColumnIndex("networkCountry"));
            // airPlane and networkConnected are stored as integers; any value above 0 reads as
            // true, so 1 gives true and 0 gives false.
            tx.modeAirplane=cursor.getInt(cursor.getColumnIndex("airPlane"))>0;
            tx.networkConnected=cursor.getInt(cursor.getColumnIndex("networkConnected"))>0;
            listado.add(tx);
        }
        cursor.close();
        return listado;
    }
    public void deleteTx(TransacctionTO tx) {
        // Mirrors delete() for the monitor table and is keyed by the id that listTx() copied.
        String SQL = "delete from monitor where id=?";
        SQLiteStatement statementDelete = dbHelper.getDataBase().compileStatement(SQL);
        statementDelete.clearBindings();
        int index = 0;
        index++;
        statementDelete.bindLong(index, tx.id);
        statementDelete.execute();
        statementDelete.close();
    }
}
