package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PerfilDetalleTO extends EntityBase {
	@SerializedName("perf")
	@Expose
	public String perfilCodigo;

	@SerializedName("modu")
	@Expose
	public String moduloCodigo;

	@SerializedName("opci")
	@Expose
	public String opcionCodigo;

	@SerializedName("ordn")
	@Expose
	public int orden;
}
