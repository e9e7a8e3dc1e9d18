/*
 * Keeps the app-wide location state in static fields. initialiseLibrary picks a provider and
 * starts periodic updates. The shared listener stores each fix in lastLocation and sends the
 * package-scoped broadcast. forceLocationUpdate asks that same provider for one extra fix. Nothing
 * is set before initialiseLibrary runs, so until then forceLocationUpdate returns at once and
 * readers see a null lastLocation.
 */
package net.melrobex.msoniclib.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Pide posiciones periodicas al LocationManager y guarda la ultima, que LocationInfoTO lee. En cada
 * posicion nueva envia el broadcast prefijo + ACTION_LOCATION_CHANGED dentro del paquete.
 */
public class LocationLibrary {

	public static final String ACTION_LOCATION_CHANGED = ".LOCATION_CHANGED";
	private static final String TAG = LocationLibrary.class.getCanonicalName();

	private static boolean debug = false;
	private static Context appContext;
	private static String provider;
	private static String broadcastAction;
	/**
	 * Written by the listener on the main looper and read from other threads, hence volatile; null
	 * until a fix or a known last location exists.
	 */
	static volatile Location lastLocation;

	/**
	 * One listener serves both the periodic and the single requests; the status and provider
	 * callbacks are ignored.
	 */
	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
			if (debug) {
				Log.d(TAG, String.format("fix %s %s,%s", location.getProvider(), location.getLatitude(), location.getLongitude()));
			}
			if (appContext != null && broadcastAction != null) {
				Intent intent = new Intent(broadcastAction);
				// setPackage keeps the broadcast inside this app, so only its own receivers get
				// it.
				intent.setPackage(appContext.getPackageName());
				appContext.sendBroadcast(intent);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public static void showDebugOutput(boolean showDebugOutput) {
		debug = showDebugOutput;
	}

	/**
	 * Without any enabled provider it throws UnsupportedOperationException. useGps prefers the GPS
	 * provider over the network one.
	 */
	public static void initialiseLibrary(Context context, long minDistance, int interval, boolean useGps,
			String broadcastPrefix) {
		// The application context is kept so that the static field does not hold on to an
		// activity.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		broadcastAction = broadcastPrefix + ACTION_LOCATION_CHANGED;
		LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = manager == null ? null : manager.getProviders(true);
		if (providers == null || providers.isEmpty()) {
			throw new UnsupportedOperationException("No location providers");
		}
		// Falls back to the first enabled provider, e.g. useGps with only the network provider
		// enabled ends on network.
		provider = providers.get(0);
		String preferido = useGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		if (providers.contains(preferido)) {
			provider = preferido;
		}
		try {
			// The last known fix seeds lastLocation, so LocationInfoTO has a position before the
			// first update; this value may be null.
			lastLocation = manager.getLastKnownLocation(provider);
			// interval is in milliseconds and minDistance in meters; the callbacks run on the main
			// looper whatever thread made the call.
			manager.requestLocationUpdates(provider, interval, minDistance, listener, Looper.getMainLooper());
		} catch (SecurityException ex) {
			throw new UnsupportedOperationException("Location permission denied", ex);
		}
	}

	/**
	 * Asks for one fix now; does nothing when the library has no provider.
	 */
	public static void forceLocationUpdate(Context context) {
		if (provider == null) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Failures such as a revoked permission or a provider that is now disabled are only
			// logged.
			manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
		} catch (Exception ex) {
			Log.e(TAG, "forceLocationUpdate", ex);
		}
	}
}
