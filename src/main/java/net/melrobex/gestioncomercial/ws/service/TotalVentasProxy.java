/*
 * Sends a VendedorPositionRequest to the table service and returns the totals as an AvanceResponse
 * wrapped in a ResponseServiceBase.
 */
package net.melrobex.gestioncomercial.ws.service;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.ws.bean.AvanceResponse;
import net.melrobex.gestioncomercial.ws.bean.VendedorPositionRequest;
import net.melrobex.gestioncomercial.ws.contract.ITablaService;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

public class TotalVentasProxy extends ServiceRestBase<ResponseServiceBase<AvanceResponse>> {

	@InjectResource(R.string.tablaServiceUrl)
	String urlService;

	/**
	 * The caller sets this before invoke; it is passed straight to listTotal with no checks.
	 */
	public VendedorPositionRequest request;

	@Override
	public ResponseServiceBase<AvanceResponse> restCall() throws Exception {
		ITablaService service = getRestAdapter().create(ITablaService.class);
		return service.listTotal(urlService,
				request);
	}

}
