/*
 * Reads app settings from the injected SharedPreferences, using keys supplied as string resources,
 * and stores the server's app version description as JSON under a fixed key. Numeric settings are
 * kept as strings and parsed on every read, and two values are fixed in code rather than stored.
 */
package net.melrobex.gestioncomercial.bus;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.ApkTO;
import net.melrobex.msoniclib.util.JSONHelper;
import net.melrobex.msoniclib.util.StringsUtil;

import roboguice.inject.InjectResource;

public class PreferencesBLL {

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    Context context;

    @InjectResource(R.string.preference_app_logcat)
    String preference_app_logcat;

    @InjectResource(R.string.preference_syn_upload)
    String preference_syn_upload;

    @InjectResource(R.string.preference_syn_upload_time)
    String preference_syn_upload_time;

    @InjectResource(R.string.preference_syn_download)
    String preference_syn_download;

    @InjectResource(R.string.preference_ws_server)
    String preference_ws_server;

    @InjectResource(R.string.preference_ws_server_defaultValue)
    String preference_ws_server_defaultValue;

    @InjectResource(R.string.preference_ws_pagging)
    String preference_ws_pagging;

    public boolean appLogCatEnabled() {
        return sharedPreferences.getBoolean(preference_app_logcat, false);
    }

    public boolean serviceUploadEnabled() {
        return sharedPreferences.getBoolean(preference_syn_upload, false);
    }

    public int serviceUploadInterval() {
        // The interval is stored as a string and parsed on each call, with "10" used when the key
        // is unset; a non-numeric stored value makes Integer.parseInt throw NumberFormatException
        // to the caller.
        return Integer.parseInt(sharedPreferences.getString(preference_syn_upload_time, "10"));
    }

    public boolean serviceDownloadEnabled() {
        return sharedPreferences.getBoolean(preference_syn_download, false);
    }

    public String urlWebServices() {
        // Falls back to the default URL from resources when no server has been saved.
        return sharedPreferences.getString(preference_ws_server, preference_ws_server_defaultValue);
    }

    public int sizePagging() {
        // Parsed like the upload interval, with "2000" as the default when unset.
        return Integer.parseInt(sharedPreferences.getString(preference_ws_pagging, "2000"));
    }

    public int sizeUpload() {
        // Fixed at 50; no preference key is consulted.
        return 50;
    }

    public void apkSave(String apkJSON) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("APP_VERSION_SERVER", apkJSON);
        // commit writes the change synchronously before returning, so apkServer sees it straight
        // away.
        editor.commit();
    }

    public ApkTO apkServer() {
        String json = sharedPreferences.getString("APP_VERSION_SERVER", "");
        // A missing key yields the empty-string default, which leads to null; otherwise the stored
        // JSON is deserialized into ApkTO through JSONHelper.
        if (!StringsUtil.isNullEmpty(json)) {
            return (ApkTO) JSONHelper.desSerializar(json, ApkTO.class);
        }
        return null;
    }

    public int currentVersion() {
        // Fixed in code rather than read from preferences or resources.
        return 3;
    }

}
