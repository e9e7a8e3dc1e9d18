package net.melrobex.gestioncomercial.provider;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Provider;

import net.melrobex.gestioncomercial.bus.PreferencesBLL;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The RestAdapter of every proxy: the server of the preferences and a Gson that keeps the fields
 * without @Expose.
 */
public class RestAdapterProvider implements Provider<RestAdapter> {

    @Inject
    PreferencesBLL preferencesBLL;

    @Override
    public RestAdapter get() {
        return new RestAdapter.Builder()
                .setEndpoint(preferencesBLL.urlWebServices())
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }
}
