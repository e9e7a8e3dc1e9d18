/*
 * Downloads a file and writes it to local storage. restCall builds its own Retrofit RestAdapter
 * for a fixed endpoint rather than using ServiceRestBase. It requests the file through
 * IDescargaService.downloadFile and streams the response body to a file named by fileName.
 * MyErrorHandler logs the status of failed calls.
 */
package net.melrobex.gestioncomercial.ws.service;

import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.FileOutputStream;
import java.io.InputStream;

import net.melrobex.gestioncomercial.ws.contract.IDescargaService;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DownloadAPKProxy {

	public String packageName;
	/**
	 * Appended to a fixed directory path to name the output file; a null value becomes the text
	 * null in that name.
	 */
	public String fileName;

	public void restCall() throws Exception {

		RestAdapter restAdapter;

		final RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
			}
		};

		new GsonBuilder().create();
		
		final String WEBSERVICE_URL = "http://203.0.113.10/WS-Pedidos/v1";

		restAdapter = new RestAdapter.Builder()
				.setRequestInterceptor(requestInterceptor)
				.setErrorHandler(new MyErrorHandler()).setEndpoint(WEBSERVICE_URL)
				.build();
		
		IDescargaService adapter = restAdapter.create(IDescargaService.class);
		
		// The call is synchronous, so an HTTP or network failure goes through MyErrorHandler and
		// is thrown from here, before any file is opened.
		Response r = adapter.downloadFile("util", packageName);		
				
		InputStream in;

		try {
			in = r.getBody().in();

			final FileOutputStream fout = new FileOutputStream(
					"/storage/sdcard0/" + fileName);
			

			try {
				byte[] data = new byte[4 * 1024]; // or other buffer size
		        int count;
		        
		        // read returns up to 4096 bytes, or -1 at end of stream; a 10000-byte body is
		        // written as 4096, 4096 and 1808 bytes.
		        while ((count = in.read(data)) != -1) {
		           fout.write(data, 0, count);
		        }
		        
		        fout.flush();
		        
			} finally {
				// Closed on failure too, and the failure goes on to the caller.
				fout.close();
				in.close();
			}

		} catch (final Exception e) {
			throw e;
		}

		
	}
	
	class MyErrorHandler implements ErrorHandler{

		@Override
		public Throwable handleError(RetrofitError cause) {
			Response r = cause.getResponse();
			// network errors carry no response
			if (r != null) {
				Log.d(DownloadAPKProxy.class.getCanonicalName(), "Status:="+r.getStatus() );
			}
			// Returning the cause unchanged makes Retrofit throw it to the caller of downloadFile.
			return cause;
		}
		
		
		
	}
	
	
}
