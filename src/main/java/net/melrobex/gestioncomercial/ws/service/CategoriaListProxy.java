/*
 * Requests one page of records through IDescargaService.listCategorias. restCall builds the
 * service from the inherited rest adapter and sends the injected download URL, the inherited ts
 * and page fields, and the page size from PreferencesBLL. The result therefore reflects ts and
 * page as they stand when the call runs.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IDescargaService;

import roboguice.inject.InjectResource;

public class CategoriaListProxy extends ServiceRestBase<GenericQueryResponse<EntityBase>>  {
	
	@Inject PreferencesBLL preferencesBLL;
	
	@InjectResource (R.string.downloadServiceUrl)
	String urlService;
	
	@Override
	public GenericQueryResponse<EntityBase> restCall() throws Exception {
		final IDescargaService service= this.restAdapter.create(IDescargaService.class);
		return service.listCategorias(urlService,ts,page,preferencesBLL.sizePagging());
	}

}
