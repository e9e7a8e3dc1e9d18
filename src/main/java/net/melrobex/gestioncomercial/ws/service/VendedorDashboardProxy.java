/*
 * Downloads the seller dashboard rows from the download service as a list wrapped in
 * ResponseServiceBase; the call takes only the service URL.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.VendedorDashboardTO;
import net.melrobex.gestioncomercial.ws.contract.IDescargaService;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import roboguice.inject.InjectResource;

public class VendedorDashboardProxy extends
		ServiceRestBase<ResponseServiceBase<List<VendedorDashboardTO>>> {

	@Inject
	PreferencesBLL preferencesBLL;

	@InjectResource(R.string.downloadServiceUrl)
	String urlService;

	@Override
	public ResponseServiceBase<List<VendedorDashboardTO>> restCall() throws Exception {
		IDescargaService service = restAdapter.create(IDescargaService.class);
		// No paging, timestamp or session values are sent, so the inherited ts and page fields
		// play no part in this request.
		return service
				.listVendedorDashboard(urlService);
	}

}
