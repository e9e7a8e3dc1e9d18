/*
 * Uploads the sessions in sessiones to the upload service, wrapped in a GenericSaveRequest, and
 * returns the service's save response.
 */
package net.melrobex.gestioncomercial.ws.service;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.gestioncomercial.ws.bean.GenericSaveRequest;
import net.melrobex.gestioncomercial.ws.bean.GenericSaveResponse;
import net.melrobex.gestioncomercial.ws.contract.IUploadService;

import roboguice.inject.InjectResource;

/**
 * Proxy para subir las sesiones.
 * 
 * 
 */
public class SessionUploadProxy extends ServiceRestBase<GenericSaveResponse> {

	@InjectResource(R.string.uploadServiceUrl)
	String urlService;

	/**
	 * Must be set before invoke. restCall puts this list into the request's data field without any
	 * checks, so a null or empty list is passed through as it is.
	 */
	public List<SessionTO> sessiones;

	@Override
	public GenericSaveResponse restCall() throws Exception {
		IUploadService service = restAdapter.create(IUploadService.class);

		GenericSaveRequest<SessionTO> sessionUploadRequest = new GenericSaveRequest<SessionTO>();
		sessionUploadRequest.data = sessiones;

		return service.saveSession(urlService, sessionUploadRequest);
	}
}
