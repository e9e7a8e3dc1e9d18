/*
 * Requests one page of ClienteAtributoTO records through IClienteService.listAtributos. restCall
 * sends the client service URL, the inherited ts and page fields, the preferred page size from
 * PreferencesBLL and the ruta of the session's usuarioTO, so results are filtered by that session
 * value.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ClienteAtributoTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IClienteService;

import roboguice.inject.InjectResource;

public class ClienteAtributoListProxy extends ServiceRestBase<GenericQueryResponse<ClienteAtributoTO>>{
		
	@Inject PreferencesBLL preferencesBLL;
	@Inject SessionService sessionService;
	@InjectResource (R.string.clienteServiceUrl)
	String urlService;

	@Override
	public GenericQueryResponse<ClienteAtributoTO> restCall() throws Exception {
		final IClienteService service = restAdapter
				.create(IClienteService.class);

		// Arguments are evaluated before the call, so a null sessionService.usuarioTO throws a
		// NullPointerException here and no request is made.
		return service.listAtributos(urlService,ts,page,preferencesBLL.sizePagging(),
				sessionService.usuarioTO.ruta);
	}
}
