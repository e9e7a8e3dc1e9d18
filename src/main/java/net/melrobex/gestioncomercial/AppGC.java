/*
 * Runs once when the app process starts: it logs the device's Android ID, starts the location
 * library with debug output off, then schedules UploadDataService through AlarmManager.
 */
package net.melrobex.gestioncomercial;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import net.melrobex.gestioncomercial.service.UploadDataService;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.msoniclib.location.LocationLibrary;

public class AppGC extends Application {

    public UserTO user;


	@Override
	public void onCreate() {
        super.onCreate();


        final String deviceID = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        Log.d(AppGC.class.getCanonicalName(), deviceID);


        Log.d(AppGC.class.getCanonicalName(), "onCreate()");
		
		LocationLibrary.showDebugOutput(false); 
		
		try
		{
			// If this throws UnsupportedOperationException, startup only logs it and still
			// schedules the upload alarm below.
			LocationLibrary.initialiseLibrary(getBaseContext(), 0, 120000, false, getApplicationContext().getPackageName());
		}
		catch (UnsupportedOperationException ex)
		{
			Log.d(AppGC.class.getCanonicalName(), "UnsupportedOperationException thrown - the device doesn't have any location providers");
		}

        PendingIntent pendingUploadData = PendingIntent.getService(this, 2, new Intent(this, UploadDataService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmUploadData = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        // Clears any alarm held for the same PendingIntent (request code 2) before the new
        // schedule is set.
        alarmUploadData.cancel(pendingUploadData);
        // First delivery is due at once, then roughly every 60,000 ms (1 * 60 * 1000); the wakeup
        // type wakes a sleeping device, and inexact timing lets Android shift deliveries.
        alarmUploadData.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 1 * 60 * 1000, pendingUploadData);
    }

}
