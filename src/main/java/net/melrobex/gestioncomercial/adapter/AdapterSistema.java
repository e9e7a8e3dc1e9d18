/*
 * Builds spinner adapters from the business-layer catalog lists, making a fresh adapter bound to
 * the application context on every call. The seller list depends on the session: it is the
 * hierarchy under the id of the logged-in user, so sessionService.usuarioTO must be set before
 * getUsuariosAdapter is called.
 */
package net.melrobex.gestioncomercial.adapter;

import android.app.Application;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.bus.DistribuidorBLL;
import net.melrobex.gestioncomercial.bus.DownloadBLL;
import net.melrobex.gestioncomercial.bus.JerarquiaBLL;
import net.melrobex.gestioncomercial.service.SessionService;

/**
 * Spinner adapters over the downloaded catalogs, shared by the filter screens and dialogs.
 */
public class AdapterSistema {

    @Inject
    Application application;
    @Inject
    SessionService sessionService;
    @Inject
    JerarquiaBLL jerarquiaBLL;
    @Inject
    DownloadBLL downloadBLL;
    @Inject
    DistribuidorBLL distribuidorBLL;

    public UsuarioAdapter getUsuariosAdapter() {
        return new UsuarioAdapter(application, jerarquiaBLL.listJerarquia(sessionService.usuarioTO.id));
    }

    public GenericAdapter getTipoRubro() {
        return new GenericAdapter(application, downloadBLL.listTipoRubro());
    }

    public GenericAdapter getDistribuidor() {
        return new GenericAdapter(application, distribuidorBLL.listDistribuidor());
    }

    /**
     * Each distributor id yields its own list of mesas, so a different id needs another call and
     * another adapter.
     */
    public GenericAdapter getMesas(long distribuidorId) {
        return new GenericAdapter(application, distribuidorBLL.listMesas(distribuidorId));
    }
}
