/*
 * Requests one page of EntityBase records through IDescargaService.listPresentacion, using its own
 * ts and page size instead of PreferencesBLL.
 */
package net.melrobex.gestioncomercial.ws.service;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IDescargaService;

import roboguice.inject.InjectResource;

public class PresentacionListProxy extends ServiceRestBase<GenericQueryResponse<EntityBase>> {

	/**
	 * Fixed page size sent on every call.
	 */
	private int size = 2;
	/**
	 * Declares its own ts, which hides the inherited one, so restCall sends this field, starting
	 * at 0.
	 */
	public long ts = 0;
	
	@InjectResource (R.string.downloadServiceUrl)
	String urlService;
	
	@Override
	public GenericQueryResponse<EntityBase> restCall() throws Exception {
		final IDescargaService service= this.restAdapter.create(IDescargaService.class);
		return service.listPresentacion(urlService,ts,page,size);
	}

}
