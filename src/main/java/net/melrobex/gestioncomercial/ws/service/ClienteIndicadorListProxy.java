/*
 * Requests one page of IndicadorDetalleTO records through IClienteService.listIndicadores.
 * restCall sends the client service URL, the inherited ts and page fields, the page size from
 * PreferencesBLL and the session user's ruta, building the service from the inherited rest adapter
 * on each call.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.IndicadorDetalleTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IClienteService;

import roboguice.inject.InjectResource;

public class ClienteIndicadorListProxy extends ServiceRestBase<GenericQueryResponse<IndicadorDetalleTO>> {
	
	@Inject PreferencesBLL preferencesBLL;
	@Inject SessionService sessionService;
	
	@InjectResource (R.string.clienteServiceUrl)
	String urlService;
	
	@Override
	public GenericQueryResponse<IndicadorDetalleTO> restCall() throws Exception {
		final IClienteService service= this.restAdapter.create(IClienteService.class);
		// The ruta is read at call time, so the rows follow the usuarioTO the session holds then;
		// a null usuarioTO fails with a NullPointerException before the request.
		return service.listIndicadores(urlService,ts,page,preferencesBLL.sizePagging(),
				sessionService.usuarioTO.ruta);
	}

}
