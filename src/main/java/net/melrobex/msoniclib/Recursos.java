/*
 * Holds fixed Spanish user messages in a nested string class: a generic processing error, a
 * no-network notice and a wait prompt.
 */
package net.melrobex.msoniclib;

public class Recursos {

	public static final class string{
		
		public static final String error_generico_process="Ocurrio un error al procesar la  operaci\u00f3n, por favor vuelve a intentar.";
		public static final String error_not_network_message="Por favor, verifica tu conexi\u00f3n de datos o intenta en unos minutos.";
		public static final String wait_message= "Por favor, espera un momento.";
	}
}
