package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetaTO extends EntityBase {
	@SerializedName("MET")
	@Expose
	public String meta;

	@SerializedName("IDP")
	@Expose
	public int metaLineaPadreId;

	@SerializedName("ORD")
	@Expose
	public int orden;

	@SerializedName("TME")
	@Expose
	public int tipoMetaId;

	@SerializedName("TRU")
	@Expose
	public int tipoRubroComercialId;				
}
