/*
 * Tests text for null or zero length; text made only of whitespace counts as filled.
 */
package net.melrobex.msoniclib.util;

public class StringsUtil {

	public static boolean isNullEmpty(String valor) {
		return valor == null || valor.length() == 0;
	}
}
