/*
 * Declares the uploads of positions and sessions. Each POSTs a GenericSaveRequest whose list is
 * serialized under data and is answered with a GenericSaveResponse.
 */
package net.melrobex.gestioncomercial.ws.contract;

import net.melrobex.gestioncomercial.to.LocationTO;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.gestioncomercial.ws.bean.GenericSaveRequest;
import net.melrobex.gestioncomercial.ws.bean.GenericSaveResponse;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface IUploadService {

    /**
     * Annotation order does not matter to Retrofit; both methods set the same JSON content-type
     * header.
     */
    @Headers("Content-type: application/json")
    @POST("/{serviceName}?Position")
    GenericSaveResponse savePosition(@Path("serviceName") String serviceName, @Body GenericSaveRequest<LocationTO> positions);

    @POST("/{serviceName}?Session")
    @Headers("Content-type: application/json")
    GenericSaveResponse saveSession(@Path("serviceName") String serviceName, @Body GenericSaveRequest<SessionTO> sessions);
}
