package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageTO {
	@Expose
	@SerializedName("id")public long id;

	@Expose
	@SerializedName("fec") public int fecha;

	@Expose
	@SerializedName("hor") public int hora;

	@Expose
	@SerializedName("msg") public String message;

	@Expose
	@SerializedName("use")public String userDestino;
}
