/*
 * Dialog for sales-total settings on the shared GlobalParameters: a tax switch, a distributor and
 * one of that distributor's tables. Opening it selects the stored distributor, which loads its
 * tables and selects the stored table when it is among them. The switch is on only when IGV is 1.
 * Accept writes the distributor id, the table id and IGV as 1 or 0, notifies the callback if one
 * is set, and closes the dialog. Nothing is written if the dialog is closed any other way.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.adapter.AdapterSistema;
import net.melrobex.gestioncomercial.adapter.GenericAdapter;
import net.melrobex.gestioncomercial.to.DistribuidorTO;
import net.melrobex.gestioncomercial.to.GlobalParameters;
import net.melrobex.gestioncomercial.to.MesaTO;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class TotalVentasDialog extends RoboDialogFragment {
	
	private static String TAG =  TotalVentasDialog.class.getCanonicalName();
	
	@InjectView(R.id.switchIGV)
	Switch switchIGV;
	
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
	
	public interface OnDialogClickedListener {
		void onAccept(GlobalParameters globalParameters);
	}
	
	/**
	 * Remains null unless setCallback is called; Accept still updates GlobalParameters without it.
	 */
	private OnDialogClickedListener callback = null;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Requested while the dialog is being created, because window features cannot be requested
		// after content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.totalventasdialog_layout, container);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cboDistribuidor.setAdapter(adapterSistema.getDistribuidor());
		// Attached before the saved distributor is selected, so that selection loads the matching
		// tables.
		cboDistribuidor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DistribuidorTO distribuidorTO = (DistribuidorTO)cboDistribuidor.getSelectedItem();
				GenericAdapter mesas = adapterSistema.getMesas(distribuidorTO.id);
				cboMesa.setAdapter(mesas);
				// The saved table is selected again whenever its distributor's tables are loaded.
				int idx = mesas.findByValue(String.valueOf(globalParameters.mesaId));
				// Checking the distributor keeps a matching table id under another distributor
				// from being selected; -1 means the id is not in the list.
				if (distribuidorTO.id == globalParameters.distribuidorId && idx > -1) {
					cboMesa.setSelection(idx);
				}
			}
		});
		// Distribuidor
		if (globalParameters.distribuidorId > 0) {
			cboDistribuidor.setSelection(adapterSistema.getDistribuidor().findByValue(String.valueOf(globalParameters.distribuidorId)));
		}
		// Any value other than 1 shows the switch off. Once Accept is pressed, such a value is
		// saved as 0.
		switchIGV.setChecked(globalParameters.IGV == 1 ? true : false);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accept needs an item selected in both spinners; the casts and the id reads
				// depend on it.
				DistribuidorTO distribuidorTO = (DistribuidorTO)cboDistribuidor.getSelectedItem();
				MesaTO mesaTO = (MesaTO)cboMesa.getSelectedItem();
				
				globalParameters.distribuidorId = distribuidorTO.id;
				globalParameters.mesaId = mesaTO.id;
				
				globalParameters.IGV = (switchIGV.isChecked() ? 1 : 0);
				
				if(getCallback() != null) {
					getCallback().onAccept(globalParameters);
				}
				dismiss();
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
