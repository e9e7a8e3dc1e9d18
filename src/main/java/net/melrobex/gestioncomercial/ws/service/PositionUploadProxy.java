/*
 * Uploads a batch of LocationTO records through IUploadService.savePosition. restCall wraps the
 * public ubicaciones list as the data of a new GenericSaveRequest and posts it to the upload
 * service URL.
 */
package net.melrobex.gestioncomercial.ws.service;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.LocationTO;
import net.melrobex.gestioncomercial.ws.bean.GenericSaveRequest;
import net.melrobex.gestioncomercial.ws.bean.GenericSaveResponse;
import net.melrobex.gestioncomercial.ws.contract.IUploadService;

import roboguice.inject.InjectResource;

public class PositionUploadProxy extends 
	ServiceRestBase<GenericSaveResponse> {
	
	@InjectResource (R.string.uploadServiceUrl)
	String urlService;

	/**
	 * Must be set before restCall; the request refers to this same list rather than a copy.
	 */
	public List<LocationTO> ubicaciones;
	
	@Override
	public GenericSaveResponse restCall() throws Exception {
		IUploadService service = restAdapter.create(IUploadService.class);
		GenericSaveRequest<LocationTO> positionUploadRequest = new GenericSaveRequest<LocationTO>();
		positionUploadRequest.data = ubicaciones;
		return service.savePosition(urlService, positionUploadRequest);
	}
	
}
