/*
 * Declares the Retrofit calls that download clients, client indicators and client attributes page
 * by page, each filtered by route. The resource name sits in the URL's query string, and Retrofit
 * appends ts, p, s and r after it. As a result the three calls differ only in that name and in the
 * row type of the GenericQueryResponse.
 */
package net.melrobex.gestioncomercial.ws.contract;

import net.melrobex.gestioncomercial.to.ClienteAtributoTO;
import net.melrobex.gestioncomercial.to.ClienteTO;
import net.melrobex.gestioncomercial.to.IndicadorDetalleTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IClienteService {
    /**
     * These are synchronous calls: with no Callback parameter, Retrofit runs each request on the
     * calling thread and returns the parsed body.
     */
    @GET("/{serviceName}?Cliente")
    @Headers("Content-type: application/json")
    GenericQueryResponse<ClienteTO> listClientes(@Path("serviceName") String serviceName, @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size, @Query("r") String ruta);

    @GET("/{serviceName}?ClienteIndicador")
    @Headers("Content-type: application/json")
    GenericQueryResponse<IndicadorDetalleTO> listIndicadores(@Path("serviceName") String serviceName, @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size, @Query("r") String ruta);

    @GET("/{serviceName}?ClienteAtributo")
    @Headers("Content-type: application/json")
    GenericQueryResponse<ClienteAtributoTO> listAtributos(@Path("serviceName") String serviceName, @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size, @Query("r") String ruta);
}
