/*
 * Asks the table service for the tracked positions of sellers, sends the caller-supplied
 * positionRequest, and returns the positions as a list.
 */
package net.melrobex.gestioncomercial.ws.service;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.VendedoresPositionTO;
import net.melrobex.gestioncomercial.ws.bean.VendedorPositionRequest;
import net.melrobex.gestioncomercial.ws.contract.ITablaService;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

public class VendedorPostionProxy extends
		ServiceRestBase<ResponseServiceBase<List<VendedoresPositionTO>>> {

	@InjectResource(R.string.tablaServiceUrl)
	String urlService;

	/**
	 * Must be assigned before invoke. It goes to listTrackVendedores without checks and is the
	 * same request type that TotalVentasProxy sends.
	 */
	public VendedorPositionRequest positionRequest;

	@Override
	public ResponseServiceBase<List<VendedoresPositionTO>> restCall() throws Exception {
		ITablaService service = getRestAdapter().create(ITablaService.class);
		return service
				.listTrackVendedores(urlService, positionRequest);
	}
}
