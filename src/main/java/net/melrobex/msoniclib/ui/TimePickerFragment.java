package net.melrobex.msoniclib.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Time pickup
 * 
 * @Clase TimePickerFragment
 * @Descripci&oacute;n: Clase que encapsula el codigo para usar Time pickup
 * 
 */
public class TimePickerFragment extends DialogFragment {

	/**
	 * {@link OnTimePickerFragment}
	 */
	private OnTimePickerFragment onTimePickerFragment;

	/**
	 * Titulo del dialogo
	 */
	private int titleId;

	/**
	 * Ultimo Time Ingresado
	 */
	private String time;

	/**
	 * Accion a ejecutar posteriormente
	 */
	private int accion;

	/**
	 * @param accion
	 *            accion a ejecutar posteriormente
	 * @param timeInicial
	 *            Ultimo Time ingresado
	 * @param onTimePickerFragment
	 *            {@link OnTimePickerFragment}
	 * @param titleId
	 *            Titulo del objeto
	 * @return TimePickerFragment
	 */
	public final static TimePickerFragment newInstance(int accion,
			String timeInicial, OnTimePickerFragment onTimePickerFragment,
			int titleId) {
		// The values go in the arguments Bundle, so a recreated instance still has them; a recreated
		// instance reports to its activity when the activity implements OnTimePickerFragment.
		TimePickerFragment fragment = new TimePickerFragment();
		fragment.onTimePickerFragment = onTimePickerFragment;
		Bundle arguments = new Bundle();
		arguments.putInt("titleId", titleId);
		arguments.putString("time", timeInicial);
		arguments.putInt("accion", accion);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * @param Bundle
	 *            savedInstanceState
	 * @return Dialog
	 */
	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		titleId = getArguments().getInt("titleId");
		time = getArguments().getString("time");
		accion = getArguments().getInt("accion");
		if (onTimePickerFragment == null && getActivity() instanceof OnTimePickerFragment) {
			onTimePickerFragment = (OnTimePickerFragment) getActivity();
		}
		// Use the current time as the default time in the picker
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Use the last entered time (HHmm or HH:mm) if present
		if (!TextUtils.isEmpty(time)) {
			// Accepts "HHmm" or "HH:mm", e.g. "09:30" gives hour 9, minute 30. Fewer than four
			// digits throws StringIndexOutOfBoundsException, and non-digits throw
			// NumberFormatException.
			String valores = time.replace(":", "");
			hour = Integer.parseInt(valores.substring(0, 2));
			minute = Integer.parseInt(valores.substring(2, 4));
		}

		// The final true selects the 24-hour view, matching the HH part parsed above.
		TimePickerDialog d = new TimePickerDialog(getActivity(),
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker picker, int hour,
							int minute) {
						if (onTimePickerFragment != null) {
							// The result is always zero-padded HHmm, e.g. 7:05 becomes "0705",
							// which is the format accepted as timeInicial. accion goes back as the
							// position.
							onTimePickerFragment.onFinishEditDialog(OnTimePickerFragment.DIALOG_OK, accion,
									String.format("%02d%02d", hour, minute));
						}
					}
				}, hour, minute, true);

		d.setTitle(titleId);
		return d;
	}
}
