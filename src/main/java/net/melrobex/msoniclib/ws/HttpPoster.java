/*
 * Sends a request body by HTTP POST and keeps the outcome in public fields. The caller sets url,
 * request and optionally contentType, device, timeOut and intentos, then calls invoke. invoke runs
 * the private post method up to intentos times and stops at the first try that does not throw.
 * Afterwards response holds the body and status holds the HTTP code. If the last try throws, its
 * exception reaches the caller.
 */
package net.melrobex.msoniclib.ws;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Provider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.util.JSONHelper;

import org.apache.log4j.Logger;

public class HttpPoster {
	
	Provider<Context> contextProvider;
	
	public SharedPreferences sharedPreferences;
	
	public static int TIMEOUT = 0;
	
	private final Logger log = Logger.getLogger(HttpPoster.class);
	/**
	 * Number of tries invoke makes; with 0 or less its loop never runs and response keeps whatever
	 * value it had before.
	 */
	public int intentos = 3;
	public String contentType = "application/json";
	public int status;
	/**
	 * Milliseconds, used as both the connect and the read timeout, so 30*1000 gives up to 30
	 * seconds for each.
	 */
	public int timeOut=30*1000;
	public String request;
	public String response;
	public String url;
	public DeviceTO device;
	
	/**
	 * Returns the body, or null when the status is 400 or higher. An exception is rethrown, so that
	 * invoke tries again.
	 */
	private String executeHttpPostWithRetry() throws Exception {

		HttpURLConnection con = null;
		StringBuffer sf = new StringBuffer();
		sf.append(request);

        try {
        	
        	URL obj = new URL(url);
    		con = (HttpURLConnection) obj.openConnection();
    		con.setConnectTimeout(timeOut);
    		con.setReadTimeout(timeOut);
    		
    		con.setRequestMethod("POST");
    		con.setRequestProperty("Content-Type", contentType);
    		con.setRequestProperty("Pragma", "no-cache");
    		con.setRequestProperty("Cache-Control", "no-cache");
    		con.setRequestProperty("Expires", "-1");
    		
    		con.setRequestProperty("Connection", "keep-alive");
    		
    		if(device!=null){
    			// When device is set, each request carries it serialized to JSON in a "Device"
    			// header.
    			String deviceJSON = JSONHelper.serializar(device);
    			con.setRequestProperty("Device", deviceJSON);
    		}
    		
    		con.setUseCaches(false);
    		
    		con.setDoInput(true);
    		con.setDoOutput(true);
    		
    		log.info(String.format("URL:'%s'", url));
    		log.info(String.format("Headers:%s", con.getRequestProperties().toString()));
   		 
    		log.info(String.format("RQ:%s", sf.toString()));
    		
    		DataOutputStream wr = new DataOutputStream(con.getOutputStream());
    		// Writing the body sends the request, so every header must be set before this point.
    		wr.write(sf.toString().getBytes("UTF-8"));
    		wr.flush();
    		wr.close();
    		
    		log.info(String.format("Headers:%s", con.getHeaderFields().toString()));
   		    log.info(String.format("Status:%s", con.getResponseCode()));
   		 
   		    // Stored before the body is read, so status keeps the code even if reading then
   		    // throws.
   		    status = con.getResponseCode();
   		    
			// error responses carry their body in the error stream
			InputStream is = status>=400 ? con.getErrorStream() : con.getInputStream();
	 
			BufferedReader rd = new BufferedReader(new InputStreamReader(is),8192);
				
			StringBuffer response = new StringBuffer();
				
			String line;
			// Lines are joined without separators, so line breaks in the body are lost.
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();
			
			if (con.getResponseCode() >= 400) {
				log.info(response.toString());
				return null;
			} else {
				log.info(response.toString());
				return response.toString();
			}
		
	} catch(Exception e){
		log.error(e);
		throw e;
	} finally {
		if (con != null) {
			// Runs after a normal return, a null return and a thrown exception alike.
			con.disconnect();
		}
	}

}
	
	
	
	public  void invoke() throws Exception{
			
		int intento = 0;
		// With intentos = 3, if tries 1 and 2 throw and try 3 returns, response gets that result;
		// if try 3 also throws, it is rethrown. A null return for status 400 or higher counts as
		// success and is not retried.
		while(intento<intentos){
			++intento;
			log.info(String.format("Intento %s",intento ));
			try{
				response = executeHttpPostWithRetry();
				break;
			}catch(Exception e){
				log.info(String.format("Intento Error %s",intento ),e);
				// Clears any result left from an earlier invoke while a failed try is handled.
				response = null;					
				if(intento>=intentos){
					throw e;
				}
			}
		}
	}


	


}
