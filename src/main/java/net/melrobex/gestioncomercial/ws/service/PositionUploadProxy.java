package net.melrobex.gestioncomercial.ws.service;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.LocationTO;
import net.melrobex.gestioncomercial.ws.bean.GenericSaveResponse;

import roboguice.inject.InjectResource;

public class PositionUploadProxy extends 
	ServiceRestBase<GenericSaveResponse> {
	
	@InjectResource (R.string.uploadServiceUrl)
	String urlService;

	public List<LocationTO> ubicaciones;
	
	@Override
	public GenericSaveResponse restCall() throws Exception {
		return null;
	}
	
}
