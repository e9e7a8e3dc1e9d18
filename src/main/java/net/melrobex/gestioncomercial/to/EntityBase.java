package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EntityBase {	
	@Expose
	@SerializedName("id") public long id;

	@Expose
	@SerializedName("sid") public long serverId;

	@Expose
	@SerializedName("ts") public long timeSpan;

	@Expose
	@SerializedName("cod") public String codigo;

	@Expose
	@SerializedName("des") public String descripcion;

	@Expose
	@SerializedName("dl") public int delete;

	@Expose
	@SerializedName("edit") public int tieneCambios;				

	@Expose
	@SerializedName("fech") public int fechaCreacion;

	@SerializedName("hor") @Expose
	public String horaCreacion;
	
}
