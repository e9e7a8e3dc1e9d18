package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.SerializedName;

public class IndicadorDetalleTO extends EntityBase {
	@SerializedName("icod")
	public String indicadorCodigo;
		
	@SerializedName("ccod")
	public String clienteCodigo;
			
	@SerializedName("idet")
	public String indicadorDetalle;
		
	@SerializedName("met")
	public String meta;
		
	@SerializedName("val")
	public String valorIndicador;
		
	@SerializedName("cum")
	public double cumplimiento;
			
	@SerializedName("sts")
	public int status;
		
	public IndicadorTO indicador;
}
