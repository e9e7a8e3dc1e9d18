/*
 * Holds key names for logging and server settings; each constant's value equals its own name.
 */
package net.melrobex.msoniclib;

public class Constantes {
	public static final String DB_LOGCAT_KEY ="DB_LOGCAT_KEY";
	public static final String AP_LOGCAT_KEY ="AP_LOGCAT_KEY";
	public static final String WS_LOGCAT_KEY ="WS_LOGCAT_KEY";
	public static final String WS_SERVER_KEY ="WS_SERVER_KEY";
}
