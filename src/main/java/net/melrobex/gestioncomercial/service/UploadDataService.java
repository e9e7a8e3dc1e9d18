package net.melrobex.gestioncomercial.service;

import android.content.Intent;
import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.bus.MonitorBLL;
import net.melrobex.gestioncomercial.bus.SessionBLL;
import net.melrobex.gestioncomercial.to.LocationTO;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.gestioncomercial.ws.service.PositionUploadProxy;
import net.melrobex.gestioncomercial.ws.service.SessionUploadProxy;
import net.melrobex.gestioncomercial.ws.service.TxProxy;
import net.melrobex.msoniclib.entity.TransacctionTO;
import net.melrobex.msoniclib.location.LocationLibrary;

import roboguice.service.RoboIntentService;

public class UploadDataService extends RoboIntentService {
	
	private final String TAG = UploadDataService.class.getCanonicalName();
	
	@Inject SessionUploadProxy sessionUploadProxy;
	@Inject PositionUploadProxy positionUploadProxy;
	@Inject MonitorBLL monitorBLL;
	@Inject SessionBLL sessionBLL;
	@Inject TxProxy txProxy;
	
	int limit = 10;
	
	public UploadDataService() {
		super("UploadDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {		
		Log.d(TAG, "onHandleIntent");

		Log.d(TAG, "grabar sessiones");		
		LocationLibrary.forceLocationUpdate(getApplicationContext());
				
		List<SessionTO> sessiones = sessionBLL.listSessionSyn();
		if (sessiones != null && sessiones.size() > 0) {
			sessionUploadProxy.sessiones = sessiones;
			sessionUploadProxy.invoke();
			
			if (!sessionUploadProxy.calledError && sessionUploadProxy.statusResponse) {
				if (sessionUploadProxy.response.status == 0) {
					sessionBLL.updateSync(sessionUploadProxy.response.ids);
					Log.d(TAG, "grabar sessiones");
				}
			}
		}
		
		Log.d(TAG, "posiciones");
		
		List<LocationTO> posiciones= monitorBLL.list();
		if (posiciones != null && posiciones.size() > 0) {
			positionUploadProxy.ubicaciones = posiciones;
			positionUploadProxy.invoke();
			
			if (!positionUploadProxy.calledError && positionUploadProxy.statusResponse) {
				if (positionUploadProxy.response.status == 0) {
					monitorBLL.delete(posiciones);
				}
			}
		}
		
		Log.d(TAG, "posiciones end");

		List<TransacctionTO> transacciones = monitorBLL.listTx(limit);
		if (transacciones != null && transacciones.size() > 0) {
			txProxy.transactions = transacciones;
			txProxy.invoke();

			if (!txProxy.calledError && txProxy.statusResponse) {
				if (txProxy.response.status == 0) {
					monitorBLL.deleteTx(transacciones);
				}
			}
		}
		
		Log.d(TAG, "tx end");
	}		
}
