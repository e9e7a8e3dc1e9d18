/*
 * Fields shared by service JSON responses, which Gson maps from the keys pageTotal, STS and DES.
 */
package net.melrobex.msoniclib.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class  ResponseBase {

	@Expose
	@SerializedName("pageTotal")
	public int totalPage;
	@Expose
	@SerializedName("STS")
	public int status;
	@Expose
	@SerializedName("DES")
	public String descripcion;

}
