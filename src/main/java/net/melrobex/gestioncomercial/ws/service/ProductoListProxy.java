/*
 * Requests one page of ProductoTO records through IProductoService.listProducto. restCall sends
 * the product service URL, the inherited ts and page fields and the page size from PreferencesBLL.
 * The service is created from the inherited rest adapter on each call.
 */
package net.melrobex.gestioncomercial.ws.service;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.to.ProductoTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.gestioncomercial.ws.contract.IProductoService;

import roboguice.inject.InjectResource;

public class ProductoListProxy extends ServiceRestBase<GenericQueryResponse<ProductoTO>>{
	
	@Inject PreferencesBLL preferencesBLL;
	
	@InjectResource (R.string.productoServiceUrl)
	String urlService;

	@Override
	public GenericQueryResponse<ProductoTO> restCall() throws Exception {
		final IProductoService service = this.restAdapter
				.create(IProductoService.class);
		return service.listProducto(urlService,ts,page,preferencesBLL.sizePagging());
	}

}
