package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResumenVentaTO extends EntityBase {

	@Expose
	@SerializedName("cve")
	public String codigoVendedor;	
	
	@Expose
	@SerializedName("ven")
	public String vendedor;
	
	@Expose
	@SerializedName("mes")
	public String mesa;
	
	@Expose
	@SerializedName("vid")
	public long vendedorId;
	
	@Expose
	@SerializedName("mid")
	public long mesaId;
	
	@Expose
	@SerializedName("zon")
	public int enZona;
	
	@Expose
	@SerializedName("cob")
	public int cobertura;
	
	@Expose
	@SerializedName("vv")
	public double valorVenta;
	
	@Expose
	@SerializedName("pvv")
	public double valorVentaPorcentaje;
	
	@Expose
	@SerializedName("cvv")
	public double valorVentaCuota;
	
	@Expose
	@SerializedName("ccob")
	public double coberturaCuota;
	
	@Expose
	@SerializedName("pcob")
	public double coberturaPorcentaje;
	
	@Expose
	@SerializedName("ime")
	public String imei;
}
