/*
 * Fetches a whole DistribuidorTO list from the table service in one unpaged request, keyed by the
 * id of the session's usuarioTO. Unlike the paged proxies, restCall sends neither the inherited ts
 * and page fields nor a page size. It obtains the adapter through getRestAdapter().
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.ws.contract.ITablaService;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

public class DistribuidorProxy extends
ServiceRestBase<ResponseServiceBase<List<DistribuidorTO>>> {

@Inject DeviceTO deviceTO;
@Inject PreferencesBLL preferencesBLL;
@Inject SessionService sessionService;

@InjectResource(R.string.tablaServiceUrl)
String urlService;

@Override
public ResponseServiceBase<List<DistribuidorTO>> restCall() throws Exception {
	
	final ITablaService service = getRestAdapter()
			.create(ITablaService.class);
	
	// A null usuarioTO throws a NullPointerException here, before any request.
	return service.listDistribuidor(
			urlService,sessionService.usuarioTO.id);		

}
}
