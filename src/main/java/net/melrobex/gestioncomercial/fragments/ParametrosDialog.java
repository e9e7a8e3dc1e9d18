/*
 * Dialog that edits the shared GlobalParameters: a start date, a start time, a distributor and one
 * of that distributor's tables. On opening, the labels and spinners show the stored values.
 * Changing the distributor reloads the table spinner, and the stored table is selected again when
 * its distributor is shown. The date and time pickers write to GlobalParameters as soon as a value
 * is set. The distributor and table are written only when Accept is pressed, which then hands the
 * same object to the registered callback and closes the dialog.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.adapter.AdapterSistema;
import net.melrobex.gestioncomercial.adapter.GenericAdapter;
import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.to.GlobalParameters;
import net.melrobex.gestioncomercial.to.MesaTO;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class ParametrosDialog extends RoboDialogFragment {
	
	private static String TAG =  ParametrosDialog.class.getCanonicalName();
	
	@InjectView(R.id.lblFechaValue)
	TextView lblFechaValue;
	
	@InjectView(R.id.btnFecha)
	ImageButton btnFecha;
	
	@InjectView(R.id.lblHoraValue)
	TextView lblHoraValue;
	
	@InjectView(R.id.btnHora)
	ImageButton btnHora;
	
	@InjectView(R.id.cboDistribuidor)
	Spinner cboDistribuidor;
	
	@InjectView(R.id.cboMesa)
	Spinner cboMesa;
	
	@InjectView(R.id.btnAceptar)
	Button btnAceptar;
	
	@Inject
	AdapterSistema adapterSistema;
	
	@Inject
	GlobalParameters globalParameters;
	
	/**
	 * Lets the caller react once Accept has written the distributor and table; the argument is the
	 * same injected GlobalParameters instance.
	 */
	public interface OnDialogClickedListener {
		void onAccept(GlobalParameters globalParameters);
	}
	
	/**
	 * Stays null until setCallback is called. In that case Accept still updates GlobalParameters
	 * but notifies nobody.
	 */
	private OnDialogClickedListener callback = null;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Window features must be requested before the dialog's content is set, so this is done
		// here, where the dialog is created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parametrosdialog_layout, container);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int mYear = globalParameters.inicioAnio;
		int mMonth = globalParameters.inicioMes;
		int mDay = globalParameters.inicioDia;
		
		// The stored month is 1-based and is shown directly, zero-padded, so month 3 and day 7
		// appear as 03 and 07.
		lblFechaValue.setText(String.format("%d-%02d-%02d", mYear, mMonth,mDay));
		
		int mHour = globalParameters.horaInicio;
		int mMinute = globalParameters.minutoInicio;
		// A stored hour of 9 and minute of 5 show as 09:05.
		lblHoraValue.setText(String.format("%02d:%02d", mHour, mMinute));
		cboDistribuidor.setAdapter(adapterSistema.getDistribuidor());
		// This listener is attached before the saved distributor is selected, so that selection
		// also loads the distributor's tables.
		cboDistribuidor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every distributor change replaces the table adapter, so a table picked earlier
				// is lost unless it is the stored one.
				DistribuidorTO distribuidorTO = (DistribuidorTO)cboDistribuidor.getSelectedItem();
				GenericAdapter mesas = adapterSistema.getMesas(distribuidorTO.id);
				cboMesa.setAdapter(mesas);
				// The saved table is selected again whenever its distributor's tables are loaded.
				int idx = mesas.findByValue(String.valueOf(globalParameters.mesaId));
				// Both checks are needed: the stored table id may also appear under another
				// distributor, and findByValue gives -1 when the id is absent.
				if (distribuidorTO.id == globalParameters.distribuidorId && idx > -1) {
					cboMesa.setSelection(idx);
				}
			}
		});
		// Distribuidor
		if (globalParameters.distribuidorId > 0) {
			// A distributorId of zero or less counts as none stored, and the spinner keeps its
			// first entry.
			cboDistribuidor.setSelection(adapterSistema.getDistribuidor().findByValue(String.valueOf(globalParameters.distribuidorId)));
		}
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both spinners must have a selected item, or the casts return null and the id
				// reads fail.
				DistribuidorTO distribuidorTO = (DistribuidorTO)cboDistribuidor.getSelectedItem();
				MesaTO mesaTO = (MesaTO)cboMesa.getSelectedItem();
				
				globalParameters.distribuidorId = distribuidorTO.id;
				// Only this step writes the distributor and table; closing the dialog any other
				// way leaves them unchanged.
				globalParameters.mesaId = mesaTO.id;
				
				if(getCallback() != null) {
					getCallback().onAccept(globalParameters);
				}
				dismiss();
			}
		});
		btnFecha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// DatePickerDialog expects a zero-based month
				int mYear = globalParameters.inicioAnio;
				int mMonth = globalParameters.inicioMes - 1;
				int mDay = globalParameters.inicioDia;
				DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The picker's month is converted back to the 1-based form used in
						// GlobalParameters. For example, picker month 2 is stored and shown as 3.
						lblFechaValue.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1,dayOfMonth));
						// The date is stored at once, without waiting for Accept, so it stays
						// changed even if the dialog is then closed.
						globalParameters.inicioDia = dayOfMonth;
						globalParameters.inicioMes = monthOfYear + 1;
						globalParameters.inicioAnio = year;
					}
				}, mYear, mMonth, mDay);
				dpd.show();
			}
		});
		btnHora.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mHour = globalParameters.horaInicio;
				int mMinute = globalParameters.minutoInicio;
				TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						lblHoraValue.setText(String.format("%02d:%02d", hourOfDay, minute));
						globalParameters.horaInicio = hourOfDay;
						globalParameters.minutoInicio = minute;
					}
				}, mHour, mMinute, false);
				tpd.show();
			}
		});
	}
	
	private OnDialogClickedListener getCallback() {
		return callback;
	}

	public void setCallback(OnDialogClickedListener callback) {
		this.callback = callback;
	}
	
}
