package net.melrobex.gestioncomercial.to;

import java.util.Calendar;

public class GlobalParameters {
	public long distribuidorId;
	public long mesaId;
	public int inicioAnio;
	public int inicioMes;
	public int inicioDia;
	public int horaInicio;
	public int minutoInicio;
	
	public int IGV;
	
	public GlobalParameters() {				
		Calendar now = Calendar.getInstance();  
		
		inicioAnio = now.get(Calendar.YEAR);
		inicioMes = now.get(Calendar.MONTH) + 1;
		inicioDia = now.get(Calendar.DAY_OF_MONTH);
		horaInicio = now.get(Calendar.HOUR_OF_DAY);
		minutoInicio = now.get(Calendar.MINUTE);				
	}
}
