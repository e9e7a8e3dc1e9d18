/*
 * Takes a snapshot in the constructor: the last fix stored by LocationLibrary, plus the battery,
 * the active network, the GPS setting, the Wi-Fi SSID and the operator name as the system services
 * report them at that moment. Fields the platform cannot supply keep their initial values. user
 * and logOn are not filled here; the caller sets them.
 */
package net.melrobex.msoniclib.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

/**
 * Ultima posicion conocida y el estado del equipo en este momento.
 */
public class LocationInfoTO {

	public double lastLat;
	public double lastLong;
	public double lastAccuracy;
	/**
	 * Stays empty rather than null when LocationLibrary has no fix yet; the numeric location
	 * fields then stay 0.
	 */
	public String lastProvider = "";
	public long lastLocationUpdateTimestamp;

	public double batteryPct;
	public int charging;
	public int typeCharging;
	/**
	 * -1 means no connected network; otherwise it holds a ConnectivityManager type constant.
	 */
	public int typeNetwork = -1;
	public int gps;
	public String ssid;
	public String operatorName;

	public String user;
	public int logOn;

	public LocationInfoTO(Context context) {
		Location location = LocationLibrary.lastLocation;
		if (location != null) {
			lastLat = location.getLatitude();
			lastLong = location.getLongitude();
			lastAccuracy = location.getAccuracy();
			lastProvider = location.getProvider();
			lastLocationUpdateTimestamp = location.getTime();
		}

		// Registering a null receiver for the sticky battery intent returns the last battery
		// intent without subscribing to later ones.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			if (level >= 0 && scale > 0) {
				// Percentage is level over scale, e.g. level 45 with scale 50 gives 90.0; a
				// missing extra leaves it at 0.
				batteryPct = level * 100.0 / scale;
			}
			int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A battery reported as full also counts as charging, so charging is 1.
			charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) ? 1 : 0;
			// Plug type from EXTRA_PLUGGED; 0 when the device runs on battery.
			typeCharging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		}

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			typeNetwork = network.getType();
		}

		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;

		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			// getSSID can return the network name wrapped in double quotes, and it is stored
			// exactly as returned.
			ssid = info == null ? null : info.getSSID();
		} catch (SecurityException ex) {
			ssid = null;
		}
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty operator name is left as null.
		if (telephony != null && telephony.getNetworkOperatorName() != null && telephony.getNetworkOperatorName().length() > 0) {
			operatorName = telephony.getNetworkOperatorName();
		}
	}
}
