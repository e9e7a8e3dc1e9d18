/*
 * Fetches one page of visits from the visit service, with the page size taken from preferences.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.VisitaTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IVisitaService;

import roboguice.inject.InjectResource;

/**
 * Listar las visitas con paginacion.
 * 
 * 
 */
public class VisitaListProxy extends ServiceRestBase<GenericQueryResponse<VisitaTO>> {

	@Inject
	PreferencesBLL preferencesBLL;

	@InjectResource(R.string.visitaServiceUrl)
	String urlService;

	@Override
	public GenericQueryResponse<VisitaTO> restCall() throws Exception {
		IVisitaService service = restAdapter.create(IVisitaService.class);
		// ts and page are the inherited public fields, so the caller sets them before each invoke
		// and is also responsible for moving to the next page.
		return service.listar(urlService, ts, page,
				preferencesBLL.sizePagging());
	}
}
