/*
 * Declares the paged product download. It appends the same ts, p and s query values after the
 * resource name as the catalog calls, without a route filter.
 */
package net.melrobex.gestioncomercial.ws.contract;

import net.melrobex.gestioncomercial.to.ProductoTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IProductoService {
    @GET("/{serviceName}?Producto")
    @Headers("Content-type: application/json")
    GenericQueryResponse<ProductoTO> listProducto(@Path("serviceName") String serviceName,
                                              @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);
}
