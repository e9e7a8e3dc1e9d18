package net.melrobex.gestioncomercial.service;

import android.content.Intent;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.ws.service.ClienteListProxy;

import org.apache.log4j.Logger;

import roboguice.service.RoboIntentService;

public class DescargaIntentService extends
		RoboIntentService {
	

	public final static String ACTION_FIN = "net.sgoliver.intent.action.FIN";
	public final static String ACTION_PROGRESO = "net.sgoliver.intent.action.PROGRESO";
	private final static String TAG = DescargaIntentService.class.getCanonicalName();

	@Inject ClienteListProxy clienteListProxy;

	private final Logger log = Logger
			.getLogger(DescargaIntentService.class);

	public DescargaIntentService() {
		super("DescargaIntentService");		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		iniciarJob();
	}

	
	private void tareaLarga() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {}
	}


	private void iniciarJob()
	{		

		Intent bcIntent = new Intent();
		bcIntent.setAction(ACTION_FIN);
		sendBroadcast(bcIntent);
	}





}
