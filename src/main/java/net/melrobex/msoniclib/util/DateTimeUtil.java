package net.melrobex.msoniclib.util;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 
 * Date and time functions
 * 
 * @Clase DateTimeUtil
 * @Descripci&oacute;n: Manejo de fechas y horas
 * 
 */
public class DateTimeUtil {

	/**
	 * timeSpanToDate
	 * 
	 * @param timeSpan
	 *            segundos desde epoch
	 * @return fecha local formateada
	 */
	public static String timeSpanToDate(long timeSpan) {
		// timeSpan is in seconds, scaled by 1000 below for Date. For example, 86400 shows as
		// "02/01/1970 12:00 AM" in UTC. "hh" with "a" gives a 12-hour clock.
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();
		/* create a SimpleDateFormat with your desired format */
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		/* set the SimpleDateFormat to use the local timezone */
		sdf.setTimeZone(tz);
		/* print the local time for the current timezone */
		return sdf.format(new Date(timeSpan * 1000));
	}

	/**
	 * @param fechaIngreso
	 *            Fechaingress
	 * @param horaIngreso
	 *            hora de Ingreso
	 * @return hora
	 */
	public static final Calendar stringToDate(String fechaIngreso,
			String horaIngreso) {

		Calendar hora = Calendar.getInstance();
		String[] fechaIngresoValores = getFechaFactoresAS400(fechaIngreso);
		String[] horaIngresoValores = getHoraFactoresAS400(horaIngreso);

		// The text month is 1-based and Calendar constants are 0-based, so "03" maps to MARCH. A
		// month outside 01-12 falls to default, returning the current date and time unchanged.
		// MILLISECOND is never reset, so it keeps the current value.
		switch (Integer.parseInt(fechaIngresoValores[1]) - 1) {
		case Calendar.JANUARY:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.JANUARY,
					Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.FEBRUARY:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.FEBRUARY,
					Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.MARCH:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.MARCH, Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.APRIL:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.APRIL, Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.MAY:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.MAY, Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.JUNE:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.JUNE, Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.JULY:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.JULY, Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.AUGUST:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.AUGUST, Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.SEPTEMBER:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.SEPTEMBER,
					Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.OCTOBER:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.OCTOBER,
					Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.NOVEMBER:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.NOVEMBER,
					Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		case Calendar.DECEMBER:
			hora.set(Integer.parseInt(fechaIngresoValores[0]),
					Calendar.DECEMBER,
					Integer.parseInt(fechaIngresoValores[2]),
					Integer.parseInt(horaIngresoValores[0]),
					Integer.parseInt(horaIngresoValores[1]),
					Integer.parseInt(horaIngresoValores[2]));
			break;
		default:
			break;
		}
		return hora;
	}

	/**
	 * Funcion para obtener el timespan
	 * 
	 * @return actual timespan
	 */
	public static long timeSpan() {
		// Whole seconds since epoch, truncated, the unit timeSpanToDate expects.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * @param fecha
	 * @return toString()
	 */
	public final static String fechaSistemaAS400(Calendar fecha) {
		// Format c's time using the specified format
		return DateFormat.format("yyyyMMdd", fecha).toString();
	}

	/**
	 * @param hora
	 * @return toString()
	 */
	public final static String horaSistemaAS400(Calendar hora) {
		// Format c's time using the specified format
		return DateFormat.format("kkmmss", hora).toString();
	}

	/**
	 * @return toString()
	 */
	public final static String fechaSistemaAS400() {
		// Format c's time using the specified format
		return DateFormat.format("yyyyMMdd", new Date()).toString();
	}

	/**
	 * @return toString()
	 */
	public final static String horaSistemaAS400() {
		// Format c's time using the specified format
		return DateFormat.format("kkmmss", new Date()).toString();
	}

	/**
	 * @param fecha
	 * @return String
	 */
	public final static String formatFecha(String fecha) {

		String s = "";

		// null, "" and "0" give "". Otherwise yyyyMMdd becomes dd/MM/yyyy. Input shorter than 8
		// characters shows today's date with unpadded day and month.
		if ((fecha == null) || fecha.equals("") || fecha.equals("0")) {
			s = "";
		} else {

			String[] factores = getFechaFactoresAS400(fecha);
			s = String
					.format("%s/%s/%s", factores[2], factores[1], factores[0]);
		}
		return s;
	}

	/**
	 * @param hora
	 * @return String
	 */
	public final static String formatHora(String hora) {

		String s = "";

		// Only null and "0" give "". An empty string is padded to "000000" and shows "00:00:00".
		if ((hora == null) || hora.equals("0")) {
			s = "";
		} else {

			String[] factores = getHoraFactoresAS400(hora);
			s = String
					.format("%s:%s:%s", factores[0], factores[1], factores[2]);
		}
		return s;
	}

	/**
	 * @param hora
	 * @return String
	 */
	public final static String formatHora2(String hora) {

		String s = "";

		if ((hora == null) || hora.equals("0")) {
			s = "";
		} else {

			String[] factores = getHoraFactoresAS400(hora);
			s = String.format("%s:%s", factores[0], factores[1]);
		}
		return s;
	}

	/**
	 * @param fecha
	 * @return String[]
	 */
	public final static String[] getFechaFactoresAS400(String fecha) {

		// The defaults are today's date with unpadded month and day. They are replaced only when
		// at least 8 characters are given, and only the first 8 are read.
		String[] factores = new String[3];

		Calendar calendar = Calendar.getInstance();
		factores[0] = String.valueOf(calendar.get(Calendar.YEAR));
		factores[1] = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		factores[2] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		if ((fecha != null) && (fecha.length() >= 8)) {
			factores[0] = fecha.substring(0, 4);
			factores[1] = fecha.substring(4, 6);
			factores[2] = fecha.substring(6, 8);
		}

		return factores;
	}

	/**
	 * @param hora
	 * @return String[]
	 */
	public final static String[] getHoraFactoresAS400(String hora) {

		String[] factores = new String[3];

		Calendar calendar = Calendar.getInstance();
		factores[0] = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		factores[1] = String.valueOf(calendar.get(Calendar.MINUTE));
		factores[2] = String.valueOf(calendar.get(Calendar.SECOND));

		if (hora != null) {

			// Left-pads to six characters and keeps the rightmost six. For example, "930" becomes
			// "000930", giving "00", "09", "30". Longer input loses its leading characters.
			String s = "000000" + hora;
			String s1 = s.substring(s.length() - 6);
			if (s1.length() >= 6) {
				factores[0] = s1.substring(0, 2);
				factores[1] = s1.substring(2, 4);
				factores[2] = s1.substring(4, 6);
			} else {
				String nuevaHora = "00".concat(s1.concat("00"));
				factores[0] = nuevaHora.substring(1, 3);
				factores[1] = nuevaHora.substring(3, 5);
				factores[2] = nuevaHora.substring(5, 7);
			}
		}

		return factores;
	}

	/**
	 * Get a diff between two dates
	 * 
	 * @param time
	 *            fecha anterior (yyyyMMdd HHmmss)
	 * @param curTime
	 *            fecha actual (yyyyMMdd HHmmss)
	 * @return difference en el formato String
	 *         String.format("%s Hora(s),%s Minuto(s)", hours, minutes);
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	public final static String timeDiff(String time, String curTime)
			throws ParseException {

		long seconds;
		long hours;
		long minutes;
		// Both arguments must match "yyyyMMdd HHmmss" in the default time zone, or parse throws
		// ParseException.
		java.text.DateFormat formatter = new SimpleDateFormat(
				"yyyyMMdd HHmmss");
		Date curDate = formatter.parse(curTime);
		Date oldDate = formatter.parse(time);
		long difference = curDate.getTime() - oldDate.getTime();
		difference = difference / 1000;
		// For example, a 3725 s difference gives 5 s and 2 min, rounded up to 3, and 1 h. Whole
		// days count as hours, so 25 h yields 25. 59 min 30 s yields "0 Hora(s),60 Minuto(s)".
		seconds = difference % 60;
		difference = difference / 60;
		minutes = difference % 60;
		// remaining seconds round the minutes up
		if (seconds > 0)
			++minutes;
		difference = difference / 60;
		hours = difference;
		return String.format("%s Hora(s),%s Minuto(s)", hours, minutes);
	}

}
