/*
 * Requests one page of RutaClienteTO records through IDescargaService.listRutaDetalle. restCall
 * sends the download service URL, the inherited ts and page fields, the preferred page size and
 * the ruta of the session's usuarioTO.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.RutaClienteTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IDescargaService;

import roboguice.inject.InjectResource;

public class RutaClienteListProxy extends ServiceRestBase<GenericQueryResponse<RutaClienteTO>> {

	@Inject PreferencesBLL preferencesBLL;
	@Inject SessionService sessionService;

	@InjectResource (R.string.downloadServiceUrl)
	String urlService;
	
	@Override
	public GenericQueryResponse<RutaClienteTO> restCall() throws Exception {
		final IDescargaService service= this.restAdapter.create(IDescargaService.class);
		// A null usuarioTO throws a NullPointerException while arguments are evaluated, so no
		// request is sent.
		return service.listRutaDetalle(urlService,ts,page,preferencesBLL.sizePagging(),
				sessionService.usuarioTO.ruta);
	}

}
