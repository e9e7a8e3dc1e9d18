package net.melrobex.msoniclib.util;

import com.google.gson.Gson;

/**
 * JSON a texto y de vuelta con Gson. Gson sin excludeFieldsWithoutExposeAnnotation, asi que los
 * campos sin @Expose tambien viajan.
 */
public class JSONHelper {

	private static final Gson gson = new Gson();

	public static String serializar(Object objeto) {
		return gson.toJson(objeto);
	}

	public static Object desSerializar(String json, Class<?> clase) {
		return gson.fromJson(json, clase);
	}
}
