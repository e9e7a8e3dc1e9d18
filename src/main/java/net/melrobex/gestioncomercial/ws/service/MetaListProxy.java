/*
 * Fetches a list of MetaTO records through IDescargaService.listMeta in one request. restCall
 * sends only the download service URL: no ts, page, page size or session value. As a result, every
 * call asks for the same data, and the result comes wrapped in a ResponseServiceBase.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.MetaTO;
import net.melrobex.gestioncomercial.ws.contract.IDescargaService;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

public class MetaListProxy extends ServiceRestBase<ResponseServiceBase<List<MetaTO>>> {

	@Inject PreferencesBLL preferencesBLL;

	@InjectResource (R.string.downloadServiceUrl)
	String urlService;
	
	
	@Override
	public ResponseServiceBase<List<MetaTO>> restCall() throws Exception {		
		final IDescargaService service= this.restAdapter.create(IDescargaService.class);		
		return service.listMeta(urlService);
	}

}
