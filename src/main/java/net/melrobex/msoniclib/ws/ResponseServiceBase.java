/*
 * Adds a payload of type T under key DAT and a string under HOR to the shared response fields.
 */
package net.melrobex.msoniclib.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseServiceBase<T> extends  ResponseBase {

	@Expose
	@SerializedName("DAT")
	public T detalle;
	
	@Expose
	@SerializedName("HOR")
	public String fechaHora;
	

}
