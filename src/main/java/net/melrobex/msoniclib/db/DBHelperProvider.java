/*
 * Creates a new DBHelper bound to the application context on each call to get().
 */
package net.melrobex.msoniclib.db;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class DBHelperProvider implements Provider<DBHelper> {

	@Inject
	Application application;

	@Override
	public DBHelper get() {
		return new DBHelper(application);
	}
}
