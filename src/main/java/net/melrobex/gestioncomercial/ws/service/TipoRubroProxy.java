/*
 * Downloads the rubros with their type from the download service. No paging or session input is
 * needed, so invoke can run right after injection.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.ws.contract.IDescargaService;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

/**
 * Proxy para listar los rubros con su tipo
 * 
 * 
 */
public class TipoRubroProxy extends ServiceRestBase<ResponseServiceBase<List<EntityBase>>> {
	@Inject
	PreferencesBLL preferencesBLL;

	@InjectResource(R.string.downloadServiceUrl)
	String urlService;

	@Override
	public ResponseServiceBase<List<EntityBase>> restCall() throws Exception {
		IDescargaService service = restAdapter.create(IDescargaService.class);
		// The endpoint URL comes from a string resource and is passed as the call's first
		// argument.
		return service.listTipoRubro(urlService);
	}
}
