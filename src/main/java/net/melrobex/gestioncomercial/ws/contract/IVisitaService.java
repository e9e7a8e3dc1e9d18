/*
 * Declares the paged download of visits. It sends ts, p and s after the Visita resource name and
 * returns VisitaTO rows in a GenericQueryResponse.
 */
package net.melrobex.gestioncomercial.ws.contract;

import net.melrobex.gestioncomercial.to.VisitaTO;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IVisitaService {
    @GET("/{serviceName}?Visita")
    @Headers("Content-type: application/json")
    public GenericQueryResponse<VisitaTO> listar(@Path("serviceName") String serviceName, @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

}
