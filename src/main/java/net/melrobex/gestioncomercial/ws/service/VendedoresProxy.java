/*
 * Lists sellers as UserTO objects from the table service, keyed by the id of the user held in
 * SessionService.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.ws.contract.ITablaService;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

/**
 * Proxy para listar vendedores
 * 
 * 
 */
public class VendedoresProxy extends ServiceRestBase<ResponseServiceBase<List<UserTO>>> {

	@InjectResource(R.string.tablaServiceUrl)
	String urlService;

	@Inject
	PreferencesBLL preferencesBLL;

	@Inject
	SessionService sessionService;

	@Inject
	DeviceTO deviceTO;

	@Override
	public ResponseServiceBase<List<UserTO>> restCall() throws Exception {
		ITablaService service = getRestAdapter().create(ITablaService.class);
		// The id is read at call time, so the session must already hold usuarioTO. If it is null,
		// invoke catches the NullPointerException and reports it through calledError.
		return service.listVendedores(urlService,
				sessionService.usuarioTO.id);
	}
}
