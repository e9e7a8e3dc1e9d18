/*
 * Builds a new DeviceTO on each get() from the build constants, the active network type name, the
 * last location and the Wi-Fi and operator data of a new LocationInfoTO, and the SIM and identity
 * values from TelephonyManager. Telephony values that are empty, or that need a permission that
 * was denied, end up null.
 */
package net.melrobex.msoniclib.provider;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;
import com.google.inject.Provider;

import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.location.LocationInfoTO;

/**
 * Datos del equipo para cada inyeccion. Lo que la plataforma no entrega (sin permiso, sin SIM)
 * queda en null.
 */
public class DeviceProvider implements Provider<DeviceTO> {

	@Inject
	Application application;

	@Override
	public DeviceTO get() {
		DeviceTO device = new DeviceTO();
		device.so = "Android " + Build.VERSION.RELEASE;
		device.sdkint = Build.VERSION.SDK_INT;
		device.brand = Build.BRAND;
		device.model = Build.MODEL;
		device.manufacturer = Build.MANUFACTURER;
		device.serial = Build.SERIAL;

		ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		// Type name such as WIFI or MOBILE; null when there is no active network.
		device.typeNetwork = network == null ? null : network.getTypeName();

		LocationInfoTO location = new LocationInfoTO(application);
		// Narrowed to float and int; with no fix these values are 0 and the provider is empty.
		device.latitud = (float) location.lastLat;
		device.longitud = (float) location.lastLong;
		device.accuracy = (int) location.lastAccuracy;
		device.provider = location.lastProvider;
		device.locationUpdate = location.lastLocationUpdateTimestamp;
		device.ssid = location.ssid;
		device.operator = location.operatorName;

		TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			device.simNetwork = vacioANull(telephony.getSimOperatorName());
			device.networkCountry = vacioANull(telephony.getNetworkCountryIso());
			// A SecurityException from either identity call sets both values to null, even when
			// the first call had already succeeded.
			try {
				device.imei = telephony.getDeviceId();
				device.simSerial = telephony.getSimSerialNumber();
			} catch (SecurityException ex) {
				device.imei = null;
				device.simSerial = null;
			}
		}
		return device;
	}

	/**
	 * Turns empty text into null, e.g. "" becomes null while "pe" is kept.
	 */
	private static String vacioANull(String valor) {
		return valor == null || valor.length() == 0 ? null : valor;
	}
}
