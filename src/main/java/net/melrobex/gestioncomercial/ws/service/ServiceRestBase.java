/*
 * Runs one REST call that a subclass defines in restCall and stores the outcome in public fields
 * that callers read after invoke.
 */
package net.melrobex.gestioncomercial.ws.service;

import android.util.Log;

import com.google.inject.Inject;

import net.melrobex.msoniclib.ws.ResponseBase;

import retrofit.RestAdapter;

/**
 * Proxy general, metodo de llamado generico.
 * 
 * 
 */
public abstract class ServiceRestBase<Response extends ResponseBase> {
	public static String TAG = ServiceRestBase.class.getCanonicalName();

	@Inject
	RestAdapter restAdapter;

	public long ts;
	public int page;

	/**
	 * invoke does not clear this field, so after a failed call it still holds the previous result;
	 * check calledError or statusResponse first.
	 */
	public Response response = null;
	public boolean calledError = false;
	public boolean statusResponse = false;

	public abstract Response restCall() throws Exception;

	public RestAdapter getRestAdapter() {
		return restAdapter;
	}

	public void invoke() {
		calledError = false;
		statusResponse = false;
		try {
			response = restCall();
			calledError = false;
			if (response != null)
				statusResponse = true;

		} catch (Exception ex) {
			calledError = true;
			Log.e(TAG, "", ex);
		}
	}
}
