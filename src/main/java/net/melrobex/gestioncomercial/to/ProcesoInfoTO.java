package net.melrobex.gestioncomercial.to;

import net.melrobex.gestioncomercial.ws.service.ServiceRestBase;

public class ProcesoInfoTO {
	public static final int ESTADO_INICIO = 0;
	public static final int ESTADO_DESCARGA = 1;
	public static final int ESTADO_DB = 2;
	public static final int ESTADO_ERROR = 3;
	public static final int ESTADO_OK = 4;
	
	public static final int TIPO_DESCARGA_DIRECTA = 0;
	public static final int TIPO_DESCARGA_ESTADISTICA = 1;
	
	public int processId;
	public int tipo;
	public ServiceRestBase serviceRestBase;
	public boolean isPaginado;
	public boolean isExito;
	public String descripcion;
	
	public int estado;
	public String entidad;
}
