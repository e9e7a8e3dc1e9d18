/*
 * Declares the lookups of distribuidor, mesa and vendedor lists for a user. It also declares two
 * POST calls that send a VendedorPositionRequest filter to get seller positions or sales totals.
 * Every call answers in ResponseServiceBase, wrapping a list or, for listTotal, a single
 * AvanceResponse.
 */
package net.melrobex.gestioncomercial.ws.contract;

import java.util.List;

import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.to.MesaTO;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.to.VendedoresPositionTO;
import net.melrobex.gestioncomercial.ws.bean.AvanceResponse;
import net.melrobex.gestioncomercial.ws.bean.VendedorPositionRequest;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ITablaService {

    /**
     * userId goes as a query value; the three GET lookups take this same single argument.
     */
    @GET("/{serviceName}/distribuidor")
    ResponseServiceBase<List<DistribuidorTO>> listDistribuidor(@Path("serviceName") String serviceName,@Query("userId")long userId) ;

    @GET("/{serviceName}/mesas")
    ResponseServiceBase<List<MesaTO>> listMesas(@Path("serviceName") String serviceName,@Query("userId")long userId) ;

    @GET("/{serviceName}/vendedores")
    ResponseServiceBase<List<UserTO>> listVendedores(@Path("serviceName") String serviceName,@Query("userId")long userId);

    @POST("/{serviceName}/TrackVendedores")
    ResponseServiceBase<List<VendedoresPositionTO>> listTrackVendedores(@Path("serviceName") String serviceName, @Body VendedorPositionRequest request);

    /**
     * This call uses the same body type as listTrackVendedores, so one filter object can serve
     * both calls.
     */
    @POST("/{serviceName}/Total")
    ResponseServiceBase<AvanceResponse> listTotal(@Path("serviceName") String serviceName, @Body VendedorPositionRequest request);
}
