package net.melrobex.msoniclib.ws;

import android.util.Log;

/**
 * Llamado POST por HttpPoster: la subclase da la URL, el texto del pedido y lee la respuesta. Deja
 * response, calledError y statusResponse como ServiceRestBase.invoke().
 */
public abstract class ProxyBase<Response extends ResponseBase> {
	public static String TAG = ProxyBase.class.getCanonicalName();

	public Response response = null;
	public boolean calledError = false;
	public boolean statusResponse = false;

	protected abstract String getUrl();

	protected abstract String requestText();

	protected abstract Response responseText(String textResponse);

	public void invoke() {
		calledError = false;
		statusResponse = false;
		try {
			HttpPoster poster = new HttpPoster();
			poster.url = getUrl();
			poster.request = requestText();
			poster.invoke();
			response = poster.response == null ? null : responseText(poster.response);
			if (response != null)
				statusResponse = true;
		} catch (Exception ex) {
			calledError = true;
			Log.e(TAG, "", ex);
		}
	}
}
