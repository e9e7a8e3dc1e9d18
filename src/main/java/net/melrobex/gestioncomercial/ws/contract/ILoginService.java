/*
 * Declares the login call and the lookup of a user's hierarchy by id, both answering in
 * ResponseServiceBase.
 */
package net.melrobex.gestioncomercial.ws.contract;

import java.util.List;

import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ILoginService {
    /**
     * The user and password go as query values, while the rolId String is the POST body.
     */
    @POST("/{serviceName}/Logon")
    ResponseServiceBase<UserTO> login(@Path("serviceName") String serviceName, @Query("usuario") String usuario, @Query("password") String password, @Body String rolId);

    @GET("/{serviceName}/Jerarquia/{id}")
    ResponseServiceBase<List<UserTO>> listJerarquia(@Path("serviceName") String serviceName, @Path("id") long id);
}
