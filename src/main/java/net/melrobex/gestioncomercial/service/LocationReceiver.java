package net.melrobex.gestioncomercial.service;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.bus.MonitorBLL;
import net.melrobex.msoniclib.location.LocationInfoTO;

import roboguice.receiver.RoboBroadcastReceiver;

/**
 * Stores every location fix that LocationLibrary broadcasts in the gps table, with the code of the
 * last logged-in user, for UploadDataService to send.
 */
public class LocationReceiver extends RoboBroadcastReceiver {

	@Inject
	MonitorBLL monitorBLL;
	@Inject
	SessionService sessionService;

	@Override
	protected void handleReceive(Context context, Intent intent) {
		LocationInfoTO locationInfo = new LocationInfoTO(context);
		locationInfo.user = sessionService.lastUserCode();
		locationInfo.logOn = sessionService.loggedIn ? 1 : 0;
		monitorBLL.save(locationInfo);
	}
}
