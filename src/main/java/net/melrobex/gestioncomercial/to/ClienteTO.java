package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClienteTO extends EntityBase {
	@Expose
	@SerializedName("rs")
	public String razonSocial;

	@Expose
	@SerializedName("ruc")
	public String ruc;

	@Expose
	@SerializedName("dire")
	public String direccion;

	@Expose
	@SerializedName("lat")
	public float latitud;

	@Expose
	@SerializedName("lon")
	public float longitud;

	@Expose
	@SerializedName("ubi")
	public ParametroTO ubigeo;

	@Expose
	@SerializedName("tmon")
	public ParametroTO tipoMoneda;

	@SerializedName("tdoc")
	public ParametroTO tipoDocumento;

	@Expose
	@SerializedName("ndoc")
	public String nroDocumento;

	@Expose
	@SerializedName("lcre")
	public double lineaCredito;

	@Expose
	@SerializedName("lcredis")
	public double lineaCreditoDisponible;

	@Expose
	@SerializedName("dtot")
	public double deudaTotal;

	@Expose
	@SerializedName("dvca")
	public double deudaVencida;

	@Expose
	@SerializedName("tmond")
	public ParametroTO tipoMonedaDeuda;

	@Expose
	@SerializedName("rep")
	public String representante;

	public VisitaTO visitaTO;
}
