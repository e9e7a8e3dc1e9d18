package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MesaTO extends EntityBase {
	@Expose
	@SerializedName("dis")
	public String distribuidora;

	@Expose
	@SerializedName("disId")
	public int distribuidoraId;

	@Expose
	@SerializedName("sup")
	public String supervisor;

	@Expose
	@SerializedName("supId")
	public int supervisorId;

	@Expose
	@SerializedName("est")
	public boolean estado;
}
