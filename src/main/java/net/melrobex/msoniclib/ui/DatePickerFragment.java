package net.melrobex.msoniclib.ui;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog that returns the chosen date to the listener as a yyyyMMdd string, together
 * with accion.
 */
public class DatePickerFragment extends DialogFragment{

	private OnDatePickerFragment onDatePickerFragment;
	private int titleId;
	private String fecha;
	private int accion;
	
	public DatePickerFragment() {
	}  
	
	/**
	 * The values go in the arguments bundle, so an instance the system recreates through the empty
	 * constructor still has them. The listener cannot: a recreated instance reports to its activity
	 * when the activity implements OnDatePickerFragment.
	 */
	public static final DatePickerFragment newInstance(int accion	, String fecha		,OnDatePickerFragment onDatePickerFragment, int titleId){
		DatePickerFragment df = new DatePickerFragment();
		df.onDatePickerFragment = onDatePickerFragment;
		Bundle arguments = new Bundle();
		arguments.putInt("titleId", titleId);
		arguments.putString("fecha", fecha);
		arguments.putInt("accion", accion);
		df.setArguments(arguments);
		return df;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		titleId = getArguments().getInt("titleId");
		fecha = getArguments().getString("fecha");
		accion = getArguments().getInt("accion");
		if (onDatePickerFragment == null && getActivity() instanceof OnDatePickerFragment) {
			onDatePickerFragment = (OnDatePickerFragment) getActivity();
		}
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		// fecha en formato yyyyMMdd
		if (!TextUtils.isEmpty(fecha)){
			year = Integer.parseInt(fecha.substring(0,4));
			// Calendar months are zero-based, so a month part of "03" becomes 2.
			month = Integer.parseInt(fecha.substring(4,6))-1;
			day = Integer.parseInt(fecha.substring(6,8)) ;
		}

		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog d = new DatePickerDialog(getActivity(), 
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The month goes back to one-based and is padded to two digits. Example:
						// monthOfYear 0 and day 5 give the suffix "0105".
						fecha =String.format("%d%02d%02d", year, monthOfYear+1, dayOfMonth) ;
						if (onDatePickerFragment != null) {
							onDatePickerFragment.onFinishEditDialog(OnDatePickerFragment.DIALOG_OK, accion, fecha);
						}
					}
				}, year, month, day);
		
		d.setTitle(titleId);

		return d;
	}

}
