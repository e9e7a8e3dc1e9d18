/*
 * Declares the Retrofit download calls that fill the app's reference data. Dashboard figures,
 * goals and rubro types come from path-style endpoints that answer in ResponseServiceBase.
 * Catalogs, messages, parameters, profiles, modules and options come from paged, query-style
 * endpoints that answer in GenericQueryResponse. Each method's return type has to match the JSON
 * shape its endpoint sends, or Gson cannot fill it. The last two calls check the published APK
 * version for a package and stream its file.
 */
package net.melrobex.gestioncomercial.ws.contract;

import java.util.List;

import net.melrobex.gestioncomercial.to.EntityBase;
import net.melrobex.gestioncomercial.to.IndicadorTO;
import net.melrobex.gestioncomercial.to.MetaTO;
import net.melrobex.gestioncomercial.to.ModuloTO;
import net.melrobex.gestioncomercial.to.OpcionTO;
import net.melrobex.gestioncomercial.to.ParametroTO;
import net.melrobex.gestioncomercial.to.PerfilDetalleTO;
import net.melrobex.gestioncomercial.to.RutaClienteTO;
import net.melrobex.gestioncomercial.to.RutaMessageTO;
import net.melrobex.gestioncomercial.to.VendedorDashboardTO;
import net.melrobex.gestioncomercial.ws.bean.ApkResponse;
import net.melrobex.gestioncomercial.ws.bean.GenericQueryResponse;
import net.melrobex.msoniclib.ws.ResponseServiceBase;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;

public interface IDescargaService {

    /**
     * This path-style endpoint takes no paging or filter; the whole list comes back inside
     * ResponseServiceBase.
     */
    @GET("/{serviceName}/VendedorDashboard")
    @Headers("Content-type: application/json")
    ResponseServiceBase<List<VendedorDashboardTO>> listVendedorDashboard(@Path("serviceName") String serviceName);

    /**
     * Rows are read as plain EntityBase, so only the fields declared there are filled.
     */
    @GET("/{serviceName}/TipoRubro")
    @Headers("Content-type: application/json")
    ResponseServiceBase<List<EntityBase>> listTipoRubro(@Path("serviceName") String serviceName);

    @GET("/{serviceName}/VendedorMeta")
    @Headers("Content-type: application/json")
    ResponseServiceBase<List<MetaTO>> listMeta(@Path("serviceName") String serviceName);

    /**
     * Besides listMessages, this is the only call here that sends the route r along with the
     * paging values.
     */
    @GET("/{serviceName}?RutaDetalle")
    @Headers("Content-type: application/json")
    GenericQueryResponse<RutaClienteTO> listRutaDetalle(@Path("serviceName") String serviceName,
                                                        @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size, @Query("r") String ruta);

    /**
     * Retrofit appends ts, p and s after the resource name already in the query string. For
     * example, serviceName svc with ts 0, page 1 and size 100 requests
     * /svc?Indicador&ts=0&p=1&s=100.
     */
    @GET("/{serviceName}?Indicador")
    @Headers("Content-type: application/json")
    GenericQueryResponse<IndicadorTO> listIndicadores(@Path("serviceName") String serviceName,
                                                      @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    /**
     * Categories, brands and presentations all use EntityBase as their row type, so they carry
     * only its fields.
     */
    @GET("/{serviceName}?Categoria")
    @Headers("Content-type: application/json")
    GenericQueryResponse<EntityBase> listCategorias(@Path("serviceName") String serviceName,
                                                      @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    @GET("/{serviceName}?Marca")
    @Headers("Content-type: application/json")
    GenericQueryResponse<EntityBase> listMarcas(@Path("serviceName") String serviceName,
                                                      @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    @GET("/{serviceName}?Presentacion")
    @Headers("Content-type: application/json")
    GenericQueryResponse<EntityBase> listPresentacion(@Path("serviceName") String serviceName,
                                                @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    @GET("/{serviceName}?Message")
    @Headers("Content-type: application/json")
    GenericQueryResponse<RutaMessageTO> listMessages(@Path("serviceName") String serviceName, @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size, @Query("r") String ruta);

    @GET("/{serviceName}?Parametro")
    @Headers("Content-type: application/json")
    GenericQueryResponse<ParametroTO> listParametros(@Path("serviceName") String serviceName,
                                                @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    /**
     * Profiles come back as bare EntityBase rows, while modules and options use their own types.
     */
    @GET("/{serviceName}?Perfil")
    @Headers("Content-type: application/json")
    GenericQueryResponse<EntityBase> listPerfiles(@Path("serviceName") String serviceName,
                                                  @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    @GET("/{serviceName}?Modulo")
    @Headers("Content-type: application/json")
    GenericQueryResponse<ModuloTO> listModulos(@Path("serviceName") String serviceName,
                                                  @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    @GET("/{serviceName}?Opcion")
    @Headers("Content-type: application/json")
    GenericQueryResponse<OpcionTO> listOpciones(@Path("serviceName") String serviceName,
                                                  @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    /**
     * Both profile link tables parse into PerfilDetalleTO; only the resource name in the URL tells
     * them apart.
     */
    @GET("/{serviceName}?PerfilModulo")
    @Headers("Content-type: application/json")
    GenericQueryResponse<PerfilDetalleTO> listPerfilesModulos(@Path("serviceName") String serviceName,
                                                            @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    @GET("/{serviceName}?PerfilOpcion")
    @Headers("Content-type: application/json")
    GenericQueryResponse<PerfilDetalleTO> listPerfilesModulosOpcion(@Path("serviceName") String serviceName,
                                                              @Query("ts") long timeSpan, @Query("p") int page, @Query("s") int size);

    /**
     * Unlike the other calls, this one sends the package name as p, a String, instead of a page
     * number.
     */
    @GET("/{serviceName}?verAPK")
    @Headers("Content-type: application/json")
    public ApkResponse listVersion(@Path("serviceName") String serviceName, @Query("p") String packageName);

    @GET("/{serviceName}?fileAPK")
    @Streaming
    public Response downloadFile(@Path("serviceName") String serviceName, @Query("p") String packageName);
}
