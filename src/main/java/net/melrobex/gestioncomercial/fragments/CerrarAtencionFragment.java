/*
 * Shows a read-only summary of the current work session and, after the user confirms, closes it.
 * onActivityCreated fills the fields from sessionService.session and the current user record. The
 * accept menu item opens a yes/no dialog whose yes branch calls processAsync. The process override
 * stamps end date, time and coordinates on the session object and passes it to
 * sessionBLL.cerrarSession. processOk then finishes the host activity, and processError shows an
 * error dialog instead.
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

public class CerrarAtencionFragment  extends FragmentBase {
    private static String TAG = CerrarAtencionFragment.class.getCanonicalName();

    @Inject
    SessionService sessionService;
    @Inject
    SessionBLL sessionBLL;
    @InjectView(R.id.txtRuta)
    TextView txtRuta;
    @InjectView(R.id.txtUsuario)
    TextView txtUsuario;
    @InjectView(R.id.txtSincronizacion)
    TextView txtSincronizacion;
    @InjectView(R.id.txtFecha)
    TextView txtFecha;
    @InjectView(R.id.txtHora)
    TextView txtHora;
    @InjectView(R.id.txtProgramados)
    TextView txtProgramados;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.iniciaratencionfragment_layout,
                null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SessionTO sessionTO=sessionService.session;
        getActivity().setTitle(R.string.cerraratencionfragment);
        txtRuta.setText(sessionTO.ruta);
        txtUsuario.setText(sessionService.usuarioTO.nombres);
        // The sync label joins the formatted download date and the formatted download time with a
        // single space between them.
        String sincronizacion=String.format("%s %s", DateTimeUtil.formatFecha(sessionTO.fechaDescarga),DateTimeUtil.formatHora2(sessionTO.horaDescarga));
        txtFecha.setText(DateTimeUtil.formatFecha(sessionTO.fechaInicio));
        txtHora.setText(DateTimeUtil.formatHora2(sessionTO.horaInicio));
        // Formatting with %s turns the scheduled-client count into text. Passing a bare int to
        // setText would be read as a string resource id instead.
        txtProgramados.setText(String.format("%s",sessionTO.clienteProgramados));
        txtSincronizacion.setText(sincronizacion);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.iniciaratencionfragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up button leaves the screen without touching the session.
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.mnuAceptar:
                // Closing runs only from the dialog's yes button. The no listener is empty, so
                // declining just dismisses the dialog.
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
        // Both handled cases still fall through to the base implementation, so the return value is
        // whatever the base class returns.
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void process() throws Exception {
        SessionTO sessionTO=sessionService.session;
        // End date and time come from DateTimeUtil's AS400 helpers, in whatever form those helpers
        // produce.
        sessionTO.fechaFin=DateTimeUtil.fechaSistemaAS400();
        sessionTO.horaFin= DateTimeUtil.horaSistemaAS400();
        // A new LocationInfoTO is built from the activity, and its lastLat/lastLong are copied
        // into the session's end position before the close call.
        LocationInfoTO latestInfo = new LocationInfoTO(getActivity());
        sessionTO.latitudFin=latestInfo.lastLat;
        sessionTO.longitudFin=latestInfo.lastLong;
        // This is the last step, so the session only goes to cerrarSession once every end field
        // has been filled in.
        sessionBLL.cerrarSession(sessionTO);
    }
    @Override
    protected void processOk() {
        // Finishing before super.processOk closes the screen once the close call has returned
        // without an exception.
        getActivity().finish();
        super.processOk();
    }

    @Override
    protected void processError() {
        MessageBox.showSimpleDialog(getActivity(), getString(R.string.dialog_title), getString(R.string.iniciaratencionfragment_error), getString(R.string.dialog_ok), null);
        super.processError();
    }
}
