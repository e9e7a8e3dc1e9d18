package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerIdTO {
	
	@Expose
	@SerializedName("id")
	public long id;

	
	@Expose
	@SerializedName("sid")
	public long serverId;

}
