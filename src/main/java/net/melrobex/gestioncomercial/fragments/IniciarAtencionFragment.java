/*
 * Shows a summary of the work session about to start and, once the user confirms from the menu,
 * opens it. onActivityCreated fills the text views from the session held by SessionService, or
 * from a preview built from the same sources when none is held. The accept menu item asks for
 * confirmation, and the Yes button calls processAsync. process then builds a new SessionTO with
 * the last known location, passes it to SessionBLL.iniciarSession and stores it in SessionService.
 * processOk closes the activity; processError shows an error dialog.
 */
package net.melrobex.gestioncomercial.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.SessionBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.SessionTO;
import net.melrobex.msoniclib.location.LocationInfoTO;
import net.melrobex.msoniclib.ui.FragmentBase;
import net.melrobex.msoniclib.ui.MessageBox;
import net.melrobex.msoniclib.util.DateTimeUtil;

import roboguice.inject.InjectView;

public class IniciarAtencionFragment extends FragmentBase {
	
	
	private static String TAG =  IniciarAtencionFragment.class.getCanonicalName();

	@Inject
	SessionService sessionService;
	
	@InjectView(R.id.txtRuta)
	TextView txtRuta;
	
	@InjectView(R.id.txtSincronizacion)
	TextView txtSincronizacion;
	
	@InjectView(R.id.txtUsuario)
	TextView txtUsuario;
	
	@InjectView(R.id.txtProgramados)
	TextView txtProgramados;
	
	@InjectView(R.id.txtFecha)
	TextView txtFecha;
	
	@InjectView(R.id.txtHora)
	TextView txtHora;
	
	@Inject
	SessionBLL sessionBLL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called, so the accept item would never appear.
		setHasOptionsMenu(true);
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.iniciaratencionfragment_layout, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A session already held by SessionService is shown as it is, and no preview is built.
		SessionTO sessionTO = sessionService.session;
		getActivity().setTitle(R.string.iniciaratencionfragment);
		if (sessionTO == null) {
			// This preview is only a local value and is never stored in SessionService, so the
			// screen can show the data before the user confirms. Unlike the SessionTO built in
			// process, it has no codigo or coordinates.
			sessionTO = new SessionTO();
			sessionTO.fechaInicio = DateTimeUtil.fechaSistemaAS400();
			sessionTO.horaInicio = DateTimeUtil.horaSistemaAS400();
			sessionTO.fechaDescarga = sessionService.fechaDescarga();
			sessionTO.horaDescarga = sessionService.horaDescarga();
			sessionTO.ruta = sessionService.usuarioTO.ruta;
			sessionTO.clienteProgramados = sessionBLL.clientesPlanificados();
		}
		txtRuta.setText(sessionTO.ruta);
		txtUsuario.setText(sessionService.usuarioTO.nombres);
		// Joins the formatted download date and time with one space.
		String sincronizacion = String.format("%s %s", DateTimeUtil.formatFecha(sessionTO.fechaDescarga), DateTimeUtil.formatHora2(sessionTO.horaDescarga));
		txtFecha.setText(DateTimeUtil.formatFecha(sessionTO.fechaInicio));
		txtHora.setText(DateTimeUtil.formatHora2(sessionTO.horaInicio));
		// Formatting with %s turns the planned-client value into text whatever its type.
		txtProgramados.setText(String.format("%s", sessionTO.clienteProgramados));
		txtSincronizacion.setText(sincronizacion);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflates through the activity's menu inflater rather than the one passed in.
		getActivity().getMenuInflater().inflate(
				R.menu.iniciaratencionfragment_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			getActivity().finish();
			break;
		}
		case R.id.mnuAceptar: {
			
			// Only the Yes button starts the work; the No listener is empty, so choosing No just
			// closes the dialog.
			MessageBox.showConfirmDialog(getActivity(), getString(R.string.dialog_title), getString(R.string.iniciaratencionfragment_msg001), getString(R.string.dialog_si), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					processAsync();
				}
			}, getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			break;
		}
		}
		// Both branches fall through to the base class, so the result is always whatever super
		// returns.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void process() throws Exception {
		
		// Builds a new SessionTO instead of reusing the preview, so the start time is taken at the
		// moment of confirmation.
		SessionTO sessionTO = new SessionTO();
		sessionTO.codigo = sessionService.usuarioTO.codigo;
		sessionTO.ruta = sessionService.usuarioTO.ruta;
		sessionTO.fechaInicio = DateTimeUtil.fechaSistemaAS400();
		sessionTO.horaInicio = DateTimeUtil.horaSistemaAS400();
		sessionTO.fechaDescarga = sessionService.fechaDescarga();
		sessionTO.horaDescarga = sessionService.horaDescarga();
		sessionTO.ruta = sessionService.usuarioTO.ruta;
		sessionTO.clienteProgramados = sessionBLL.clientesPlanificados();
		// Coordinates come from LocationInfoTO's last stored values, not from a new location fix.
		LocationInfoTO latestInfo = new LocationInfoTO(getActivity());
		sessionTO.latitudInicio = latestInfo.lastLat;
		sessionTO.longitudInicio = latestInfo.lastLong;
		sessionBLL.iniciarSession(sessionTO);
		// Stored only after iniciarSession returns; if that call throws, SessionService keeps its
		// previous session.
		sessionService.session = sessionTO;
	}
	
	@Override
	protected void processOk() {
		// Closes the hosting activity once the session has been opened.
		getActivity().finish();
		super.processOk();
	}
	
	@Override
	protected void processError() {
		// The dialog has no button listener, so this screen stays open and the user can try again.
		MessageBox.showSimpleDialog(getActivity(), getString(R.string.dialog_title), getString(R.string.iniciaratencionfragment_error), getString(R.string.dialog_ok), null);
		super.processError();
	}
}
