/*
 * Configures dependency injection for the app: configure() first writes the database settings into
 * static DBHelper fields, then registers shared services, web proxies, data-access and business
 * classes with Guice. DBHelper, RestAdapter and SessionService come from provider classes;
 * DeviceTO also comes from a provider but is unscoped; every other type is bound to itself, so
 * Guice builds it through its own constructor. A singleton binding means one instance per
 * injector, handed to every class that asks for that type. Because configure() runs while the
 * injector is built, the static database fields are set before any bound object is created.
 */
package net.melrobex.gestioncomercial;

import android.content.Context;

import com.google.inject.AbstractModule;

import java.io.File;

import javax.inject.Singleton;

import net.melrobex.gestioncomercial.adapter.AdapterSistema;
import net.melrobex.gestioncomercial.bus.CategoriaBLL;
import net.melrobex.gestioncomercial.bus.ClienteAtributoBLL;
import net.melrobex.gestioncomercial.bus.ClienteBLL;
import net.melrobex.gestioncomercial.bus.ClienteIndicadorBLL;
import net.melrobex.gestioncomercial.bus.DistribuidorBLL;
import net.melrobex.gestioncomercial.bus.DownloadBLL;
import net.melrobex.gestioncomercial.bus.IndicadorBLL;
import net.melrobex.gestioncomercial.bus.JerarquiaBLL;
import net.melrobex.gestioncomercial.bus.MarcaBLL;
import net.melrobex.gestioncomercial.bus.MonitorBLL;
import net.melrobex.gestioncomercial.bus.ParametroBLL;
import net.melrobex.gestioncomercial.bus.PerfilBLL;
import net.melrobex.gestioncomercial.bus.PreferencesBLL;
import net.melrobex.gestioncomercial.bus.PresentacionBLL;
import net.melrobex.gestioncomercial.bus.ProductoBLL;
import net.melrobex.gestioncomercial.bus.RutaBLL;
import net.melrobex.gestioncomercial.bus.SeguridadBLL;
import net.melrobex.gestioncomercial.bus.SessionBLL;
import net.melrobex.gestioncomercial.bus.VendedorBLL;
import net.melrobex.gestioncomercial.bus.VisitaBLL;
import net.melrobex.gestioncomercial.dao.CategoriaDAO;
import net.melrobex.gestioncomercial.dao.ClienteAtributoDAO;
import net.melrobex.gestioncomercial.dao.ClienteDAO;
import net.melrobex.gestioncomercial.dao.ClienteIndicadorDAO;
import net.melrobex.gestioncomercial.dao.DistribuidorDAO;
import net.melrobex.gestioncomercial.dao.DownloadDAO;
import net.melrobex.gestioncomercial.dao.IndicadorDAO;
import net.melrobex.gestioncomercial.dao.JerarquiaDAO;
import net.melrobex.gestioncomercial.dao.MarcaDAO;
import net.melrobex.gestioncomercial.dao.MonitorDAO;
import net.melrobex.gestioncomercial.dao.ParametroDAO;
import net.melrobex.gestioncomercial.dao.PerfilDAO;
import net.melrobex.gestioncomercial.dao.PresentacionDAO;
import net.melrobex.gestioncomercial.dao.ProductoDAO;
import net.melrobex.gestioncomercial.dao.RutaDAO;
import net.melrobex.gestioncomercial.dao.SeguridadDAO;
import net.melrobex.gestioncomercial.dao.SessionDAO;
import net.melrobex.gestioncomercial.dao.VendedorDAO;
import net.melrobex.gestioncomercial.dao.VisitaDAO;
import net.melrobex.gestioncomercial.provider.RestAdapterProvider;
import net.melrobex.gestioncomercial.provider.SessionProvider;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.GlobalParameters;
import net.melrobex.gestioncomercial.to.UserTO;
import net.melrobex.gestioncomercial.ws.service.CategoriaListProxy;
import net.melrobex.gestioncomercial.ws.service.ClienteAtributoListProxy;
import net.melrobex.gestioncomercial.ws.service.ClienteIndicadorListProxy;
import net.melrobex.gestioncomercial.ws.service.ClienteListProxy;
import net.melrobex.gestioncomercial.ws.service.DistribuidorProxy;
import net.melrobex.gestioncomercial.ws.service.DownloadAPKProxy;
import net.melrobex.gestioncomercial.ws.service.IndicadorListProxy;
import net.melrobex.gestioncomercial.ws.service.JerarquiaListProxy;
import net.melrobex.gestioncomercial.ws.service.LoginProxy;
import net.melrobex.gestioncomercial.ws.service.MarcaListProxy;
import net.melrobex.gestioncomercial.ws.service.MesasProxy;
import net.melrobex.gestioncomercial.ws.service.MetaListProxy;
import net.melrobex.gestioncomercial.ws.service.ModuloListProxy;
import net.melrobex.gestioncomercial.ws.service.OpcionListProxy;
import net.melrobex.gestioncomercial.ws.service.ParametroListProxy;
import net.melrobex.gestioncomercial.ws.service.PerfilListProxy;
import net.melrobex.gestioncomercial.ws.service.PerfilModuloListProxy;
import net.melrobex.gestioncomercial.ws.service.PerfilOpcionListProxy;
import net.melrobex.gestioncomercial.ws.service.PositionUploadProxy;
import net.melrobex.gestioncomercial.ws.service.PresentacionListProxy;
import net.melrobex.gestioncomercial.ws.service.ProductoListProxy;
import net.melrobex.gestioncomercial.ws.service.RutaMessageListProxy;
import net.melrobex.gestioncomercial.ws.service.SessionUploadProxy;
import net.melrobex.gestioncomercial.ws.service.TipoRubroProxy;
import net.melrobex.gestioncomercial.ws.service.TotalVentasProxy;
import net.melrobex.gestioncomercial.ws.service.TxProxy;
import net.melrobex.gestioncomercial.ws.service.VendedorDashboardProxy;
import net.melrobex.gestioncomercial.ws.service.VendedorPostionProxy;
import net.melrobex.gestioncomercial.ws.service.VendedoresProxy;
import net.melrobex.gestioncomercial.ws.service.VisitaListProxy;
import net.melrobex.msoniclib.bus.ActividadBLL;
import net.melrobex.msoniclib.dao.ActividadDAO;
import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.msoniclib.db.DBHelperProvider;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.provider.DeviceProvider;

import retrofit.RestAdapter;

public class CustomModule extends AbstractModule {
	/**
	 * Kept only so configure() can reach the app's files folder when it builds the database path.
	 */
	private final Context context;

	/** RoboGuice hands the application in when it loads the module. */
	public CustomModule(Context context) {
		this.context = context;
	}

	@Override
	protected void configure() {
        // These DBHelper fields are static, so the values set here apply process-wide to all code
        // that reads them, not just to objects from this injector. The version is also reused
        // below as a folder name, so changing it changes where the database file lives.
        DBHelper.DATABASE_VERSION = 14;
        DBHelper.REEMPLACE_DB_ALWAYS = false;
        DBHelper.DATABASE_NAME = "db_supervisor.db";
		// The app's own files folder, which other apps cannot read or write.
		File folder = context.getFilesDir();
        folder = new File(folder, "pe.com.laive.supervision");
        // The version becomes the last folder name, e.g. version 14 gives <files
        // folder>/pe.com.laive.supervision/14. Raising the version to 15 points to a new empty
        // folder 15. Files in folder 14 are not moved.
        folder = new File(folder, String.format("%s", DBHelper.DATABASE_VERSION));
		// Joining with File creates nothing on disk, so <files folder>/pe.com.laive.supervision/14
		// is stored as a string whether or not that folder exists yet.
		DBHelper.DB_PATH = folder.getAbsolutePath();

		

 		  // The provider runs at most once per injector; every class that injects DBHelper then
 		  // shares that single helper.
 		  bind (DBHelper.class).toProvider(DBHelperProvider.class).in(Singleton.class);

		// One RestAdapter from RestAdapterProvider is reused wherever it is injected, and the same
		// holds for SessionService from SessionProvider on the next line.
		bind (RestAdapter.class).toProvider(RestAdapterProvider.class).in(Singleton.class);
		bind (SessionService.class).toProvider(SessionProvider.class ).in(Singleton.class);
 		  // No scope here, so Guice calls DeviceProvider on every injection of DeviceTO instead of
 		  // reusing the first result.
 		  bind (DeviceTO.class).toProvider(DeviceProvider.class);

		  // Bound to themselves with no target: Guice builds each type through its own injectable
		  // constructor on first request and keeps that one instance.
		  bind (GlobalParameters.class).in(Singleton.class);
		  // AppGC.user is a plain field; this binding does not assign it, so an injected UserTO
		  // and that field are different references unless other code links them.
		  bind (UserTO.class).in(Singleton.class);
                  // Each web proxy below is a singleton, so any state a proxy keeps between calls
                  // is shared by every class that injects it.
                  bind (LoginProxy.class).in(Singleton.class);
                  bind (ClienteListProxy.class).in(Singleton.class);


                  bind (TxProxy.class).in(Singleton.class);


                  bind (MarcaListProxy.class).in(Singleton.class);
                  bind (CategoriaListProxy.class).in(Singleton.class);
                  bind (PresentacionListProxy.class).in(Singleton.class);
                  bind (IndicadorListProxy.class).in(Singleton.class);
                  bind (ModuloListProxy.class).in(Singleton.class);
                  bind (OpcionListProxy.class).in(Singleton.class);
                  bind (ClienteIndicadorListProxy.class).in(Singleton.class);
                  bind (ProductoListProxy.class).in(Singleton.class);


                  bind (PerfilListProxy.class).in(Singleton.class);
                  bind(PerfilModuloListProxy.class).in(Singleton.class);
                  bind (PerfilOpcionListProxy.class).in(Singleton.class);
                  bind (ParametroListProxy.class).in(Singleton.class);
                  bind (ClienteAtributoListProxy.class).in(Singleton.class);
                  bind (VisitaListProxy.class).in(Singleton.class);

                  bind (RutaMessageListProxy.class).in(Singleton.class);
                  bind (SessionUploadProxy.class).in(Singleton.class);
                  bind (PositionUploadProxy.class).in(Singleton.class);
                  bind (DownloadAPKProxy.class).in(Singleton.class);
                  bind (MetaListProxy.class).in(Singleton.class);
                  bind (VendedorDashboardProxy.class).in(Singleton.class);
                  bind (TipoRubroProxy.class).in(Singleton.class);
                  bind (JerarquiaListProxy.class).in(Singleton.class);

                  // Guice rejects binding the same class twice: adding a second bind line for a
                  // type already listed makes injector creation fail with a CreationException.
                  bind (VendedoresProxy.class).in(Singleton.class);
                  bind (MesasProxy.class).in(Singleton.class);
                  bind (DistribuidorProxy.class).in(Singleton.class);
                  bind (VendedorPostionProxy.class).in(Singleton.class);
		  bind (TotalVentasProxy.class).in(Singleton.class);

                  // AdapterSistema is also one shared instance, so any mutable data it holds lives
                  // as long as the injector.
                  bind(AdapterSistema.class).in(Singleton.class);

                  // ActividadDAO and ActividadBLL come from the msoniclib library but are
                  // registered here like the app's own pairs, so they follow the same singleton
                  // rule.
                  bind(ActividadDAO.class).in(Singleton.class);
                  bind(ActividadBLL.class).in(Singleton.class);

                  // Each DAO is bound next to the BLL of the same name, both as singletons, so all
                  // injection points of either type share one object.
                  bind(MonitorDAO.class).in(Singleton.class);
                  bind(MonitorBLL.class).in(Singleton.class);

                  bind(CategoriaDAO.class).in(Singleton.class);
                  bind(CategoriaBLL.class).in(Singleton.class);

                  bind(PresentacionDAO.class).in(Singleton.class);
                  bind(PresentacionBLL.class).in(Singleton.class);

                  bind(MarcaDAO.class).in(Singleton.class);
                  bind(MarcaBLL.class).in(Singleton.class);

                  bind(IndicadorDAO.class).in(Singleton.class);
                  bind(IndicadorBLL.class).in(Singleton.class);


                  bind(SeguridadDAO.class).in(Singleton.class);
                  bind(SeguridadBLL.class).in(Singleton.class);


                  // A class left off this list can still be injected, since Guice creates it just
                  // in time, but it is then unscoped and a new instance is made per injection
                  // unless its class carries a scope annotation.
                  bind(ClienteDAO.class).in(Singleton.class);
                  bind(ClienteBLL.class).in(Singleton.class);

                  bind(ClienteIndicadorDAO.class).in(Singleton.class);
                  bind(ClienteIndicadorBLL.class).in(Singleton.class);

                  bind(ProductoDAO.class).in(Singleton.class);
                  bind(ProductoBLL.class).in(Singleton.class);

                  bind(PerfilDAO.class).in(Singleton.class);
                  bind(PerfilBLL.class).in(Singleton.class);


                  bind(ParametroDAO.class).in(Singleton.class);
                  bind(ParametroBLL.class).in(Singleton.class);

                  bind(ClienteAtributoDAO.class).in(Singleton.class);
                  bind(ClienteAtributoBLL.class).in(Singleton.class);

                  bind(VisitaDAO.class).in(Singleton.class);
                  bind(VisitaBLL.class).in(Singleton.class);

                  bind(RutaDAO.class).in(Singleton.class);
                  bind(RutaBLL.class).in(Singleton.class);

                  bind(SessionDAO.class).in(Singleton.class);
                  bind(SessionBLL.class).in(Singleton.class);

                  bind(JerarquiaDAO.class).in(Singleton.class);
                  bind(JerarquiaBLL.class).in(Singleton.class);

                  bind(DownloadDAO.class).in(Singleton.class);
                  bind(DownloadBLL.class).in(Singleton.class);

                  bind(VendedorDAO.class).in(Singleton.class);
                  bind(VendedorBLL.class).in(Singleton.class);

                  bind(DistribuidorDAO.class).in(Singleton.class);
                  bind(DistribuidorBLL.class).in(Singleton.class);

                  // PreferencesBLL is the only BLL here bound without a DAO of the same name.
                  bind(PreferencesBLL.class).in(Singleton.class);

	}
}
