package net.melrobex.gestioncomercial.to;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionTO extends EntityBase {		
	@Expose
	@SerializedName("fini")
	public String fechaInicio;	
	
	@Expose
	@SerializedName("hini")
	public String horaInicio;
	
	@Expose
	@SerializedName("ffin")
	public String fechaFin;
	
	@Expose
	@SerializedName("hfin")
	public String horaFin;
	
	@Expose
	@SerializedName("lati")
	public double latitudInicio;
	
	@Expose
	@SerializedName("loni")
	public double longitudInicio;
	
	@Expose
	@SerializedName("latf")
	public double latitudFin;
	
	@Expose
	@SerializedName("lonf")
	public double longitudFin;
	
	@Expose
	@SerializedName("rut")
	public String ruta;
	
	@Expose
	@SerializedName("fdes")
	public String fechaDescarga;
	
	@Expose
	@SerializedName("hdes")
	public String horaDescarga;
	
	@Expose
	@SerializedName("cpro")
	public long clienteProgramados;
}
