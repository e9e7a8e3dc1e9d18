/*
 * Fetches one page of route messages from the download service through the Retrofit adapter that
 * ServiceRestBase injects.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.RutaMessageTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IDescargaService;

import roboguice.inject.InjectResource;

public class RutaMessageListProxy extends ServiceRestBase<GenericQueryResponse<RutaMessageTO>> {

	@Inject
	PreferencesBLL preferencesBLL;

	@Inject
	SessionService sessionService;

	@InjectResource(R.string.downloadServiceUrl)
	String urlService;

	@Override
	public GenericQueryResponse<RutaMessageTO> restCall() throws Exception {
		IDescargaService service = restAdapter.create(IDescargaService.class);
		// Callers set ts and page before invoke. The page size comes from preferences and the
		// route from the logged-in user, so a null usuarioTO throws here and invoke records it as
		// calledError.
		return service.listMessages(urlService, ts, page,
				preferencesBLL.sizePagging(), sessionService.usuarioTO.ruta);
	}
}
