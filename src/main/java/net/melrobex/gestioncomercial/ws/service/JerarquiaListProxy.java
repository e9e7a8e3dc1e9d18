/*
 * Fetches a list of UserTO records through ILoginService.listJerarquia in a single unpaged
 * request. restCall sends the user service URL and the id of the session's usuarioTO, so the list
 * depends on whichever user the session holds. The inherited ts and page fields are not sent.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.ws.contract.ILoginService;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

public class JerarquiaListProxy extends
		ServiceRestBase<ResponseServiceBase<List<UserTO>>> {

	@Inject DeviceTO deviceTO;
	@Inject PreferencesBLL preferencesBLL;
	@Inject SessionService sessionService;
	
	@InjectResource(R.string.userServiceUrl)
	String urlService;

	@Override
	public ResponseServiceBase<List<UserTO>> restCall() throws Exception {
		
		final ILoginService service = getRestAdapter()
				.create(ILoginService.class);
		
		// A null sessionService.usuarioTO throws a NullPointerException here, before the request.
		return service.listJerarquia(
				urlService,sessionService.usuarioTO.id);
		

	}

}
