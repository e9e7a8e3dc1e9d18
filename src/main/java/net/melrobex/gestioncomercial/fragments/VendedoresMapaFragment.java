/*
 * Shows on a Google map where the sales agents were last reported and, on tapping an info window,
 * slides up a panel with that agent's battery, network, GPS, zone and time. The map is fetched
 * once from the child map fragment when the activity is created. Each reload (menu reload, or
 * accepting the parameters dialog) goes through the FragmentBase hooks: executeAsyncPre clears
 * markers and hides the panel, process sends the position request, and processOk draws one marker
 * per returned point. The marker-to-point map direcciones is shared by processOk and showDetalle.
 */
package net.melrobex.gestioncomercial.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ClienteTO;
import net.melrobex.gestioncomercial.to.GlobalParameters;
import net.melrobex.gestioncomercial.to.VendedoresPositionTO;
import net.melrobex.gestioncomercial.ws.bean.VendedorPositionRequest;
import net.melrobex.gestioncomercial.ws.service.VendedorPostionProxy;
import net.melrobex.msoniclib.ui.FragmentBase;
import net.melrobex.msoniclib.util.DateTimeUtil;

import roboguice.inject.InjectView;

public class VendedoresMapaFragment extends FragmentBase {
    @Inject
    SessionService sessionService;

    // Might be null if Google Play services APK is not available.
    private GoogleMap mMap;
    /**
     * Links each drawn marker to the point it came from so the info window click can find its
     * details; null until the first process call, cleared before each reload.
     */
    private Map<Marker, VendedoresPositionTO> direcciones = null;

    @InjectView(R.id.imgBateria)
    ImageView imgBateria;

    @InjectView(R.id.imgGPS)
    ImageView imgGPS;

    @InjectView(R.id.txtBateria)
    TextView txtBateria;
    @InjectView(R.id.txtRed)
    TextView txtRed;
    @InjectView(R.id.txtZona)
    TextView txtZona;
    @InjectView(R.id.txtFecha)
    TextView txtFecha;

    @InjectView(R.id.dialogDetalleVendedor)
    LinearLayout dialogDetalleVendedor;

    @Inject
    VendedorPostionProxy vendedorPostionProxy;

    @Inject
    GlobalParameters globalParameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base class flag of this name for this screen.
        validarConexionInternet = false;
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.vendedores_mapafragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, known or not, is reported as handled by the final return true.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.mnuConfigurar: {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ParametrosDialog editNameDialog = new ParametrosDialog();

                editNameDialog.show(fm, "parametros");
                // The callback's argument is not used: process reads the injected globalParameters
                // field when it rebuilds the request.
                editNameDialog.setCallback(new ParametrosDialog.OnDialogClickedListener() {

                    @Override
                    public void onAccept(GlobalParameters globalParameters) {
                        processAsync();
                    }
                });

            }
            break;

            case R.id.mnuReload:

                processAsync();

                break;
            default:
        }
        return true;
    }

    @Override
    protected boolean executeAsyncPre() {
        // Null check is needed because direcciones is only created in process, so the first load
        // gets here with it still null.
        if (direcciones != null) {
            direcciones.clear();
        }
        // Assumes setUpMapIfNeeded already obtained a map; with mMap null this call throws.
        mMap.clear();
        dialogDetalleVendedor.setVisibility(View.GONE);
        return super.executeAsyncPre();
    }

    @Override
    protected void process() throws Exception {

        // A fresh map per run, so markers from an earlier answer are never looked up again.
        direcciones = new HashMap<Marker, VendedoresPositionTO>();

        final VendedorPositionRequest vendedorPositionRequest = new VendedorPositionRequest();
        // Date is built from the parameter year, month and day with month and day padded to two
        // digits.
        vendedorPositionRequest.fecha = String.format("%d-%02d-%02d", globalParameters.inicioAnio, globalParameters.inicioMes, globalParameters.inicioDia);
        vendedorPositionRequest.inicio = "00:00";
        // Time window runs from midnight to the configured hour and minute, e.g. horaInicio 9 and
        // minutoInicio 5 give fin "09:05".
        vendedorPositionRequest.fin = String.format("%02d:%02d", globalParameters.horaInicio, globalParameters.minutoInicio);
        vendedorPositionRequest.distribuidorId = globalParameters.distribuidorId;
        vendedorPositionRequest.mesaId = globalParameters.mesaId;
        vendedorPositionRequest.usuarioId = 0L;
        vendedorPositionRequest.igv = 0;
        vendedorPositionRequest.accuracy = 100;

        // The proxy reads its request from this field, so it must be set before invoke.
        vendedorPostionProxy.positionRequest = vendedorPositionRequest;
        vendedorPostionProxy.invoke();

        super.process();
    }

    @Override
    protected void processOk() {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Markers are drawn only when the call raised no error, has a status response and the
        // answer's status is 0; otherwise nothing is added.
        if (!vendedorPostionProxy.calledError && vendedorPostionProxy.statusResponse) {
            if (vendedorPostionProxy.response.status == 0) {

                for (VendedoresPositionTO punto : vendedorPostionProxy.response.detalle) {
                    double latitud = punto.latitud;
                    double longitud = punto.longitud;

                    String usuarioId = punto.usuario;

                    LatLng puntoCliente = new LatLng(latitud, longitud);

                    // Marker title is the agent's user and snippet the IMEI, both shown in its
                    // info window.
                    Marker marker = mMap.addMarker(new MarkerOptions().position(puntoCliente).title(punto.usuario).snippet(punto.imei));
                    // The map keeps only one info window open, so after the loop the last marker's
                    // stays shown.
                    marker.showInfoWindow();

                    // Every position goes into the bounds builder so the camera can later frame
                    // all points together.
                    builder.include(marker.getPosition());


                    direcciones.put(marker, punto);

                }
            }
            // Empty check also protects builder.build(), which fails when no point was included;
            // an answer with non-zero status lands here and shows the toast.
            if (!direcciones.isEmpty()) {
                // Fits the bounds into the map view's own size with 1 pixel padding; the map is
                // laid out by the time the answer arrives.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 1);
                mMap.animateCamera(cu);
            } else {
                showToast(getString(R.string.vendedores_mapa_fragment_not_data));
            }
        }

        super.processOk();
    }

    SupportMapFragment mMapFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.vendedoresmapa_fragment, null, false);
        // Initialises the Maps API so camera update factories can be used before the map has
        // loaded.
        MapsInitializer.initialize(getActivity());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.vendedores_mapa_fragment);
        setUpMapIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sets up the map if it is possible to do so (i.e., the Google Play services APK is correctly installed) and the
     * map has not already been instantiated. This will ensure that we only ever call {@link #setUpMap()} once when {@link #mMap} is not null.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map1))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                // Only reached when getMap returned a map, so setUpMap can use mMap without
                // checks.
                setUpMap();
            }
        }
    }

    /**
     * Moves the camera to the default position and registers the info window listener.
     * <p/>
     * This should only be called once and when we are sure that {@link #mMap} is not null.
     */
    private void setUpMap() {

        // mMap is already set at this point, so this call returns without doing anything.
        setUpMapIfNeeded();

        ClienteTO clienteTO = sessionService.clienteSession;

        String latitudCliente = "-12.06148";
        String longitudCliente = "-77.08094";
        double latitud = Double.parseDouble(latitudCliente.trim());
        double longitud = Double.parseDouble(longitudCliente.trim());

        LatLng puntoCliente = new LatLng(latitud, longitud);


        // Camera steps run in order: jump to zoom 17, animate a zoom in, animate to zoom 10 facing
        // east with 30° tilt, then jump to zoom 15 on the same point.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(puntoCliente, 17));
        mMap.animateCamera(CameraUpdateFactory.zoomIn());
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(puntoCliente)      // Sets the center of the map
                .zoom(10)                   // Sets the zoom
                .bearing(90)                // Sets the orientation of the camera to east
                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                .build();                   // Creates a CameraPosition from the builder

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


        mMap.setMyLocationEnabled(true);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(puntoCliente, 15));
        // Clicking an info window toggles the panel: hides it if visible, otherwise fills it for
        // that marker.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
                if (dialogDetalleVendedor.getVisibility() == View.VISIBLE) {
                    hiddenDetalle();
                } else {
                    showDetalle(marker);
                }

            }
        });

    }

    /**
     * Plays the slide-up animation first and fills and shows the panel only when it ends.
     */
    private void showDetalle(final Marker marker) {

        final Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slide_up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Lookup fails if the markers were cleared by a reload since the click; then only
                // a log line is written and the panel stays hidden.
                VendedoresPositionTO punto = direcciones.get(marker);
                if (punto == null) {
                    Log.d(VendedoresMapaFragment.class.getCanonicalName(), "Punto Nullo");
                } else {
                    Log.d(VendedoresMapaFragment.class.getCanonicalName(), "Punto not Nullo");

                    txtFecha.setText(DateTimeUtil.timeSpanToDate(punto.fecha));
                    txtZona.setText(String.format("%s", punto.codigoZona));
                    txtBateria.setText(String.format("Bateria: (%s)", punto.battery));

                    // Network type 0 shows the SSID, any other value the carrier name.
                    if (punto.typeNetwork == 0) {
                        txtRed.setText(String.format("%s", punto.ssid));
                    } else {
                        txtRed.setText(String.format("%s", punto.telco));
                    }

                    // A value of 0 gives the red icon, anything else green; battery charging below
                    // works the same way.
                    if (punto.gps == 0) {
                        imgGPS.setImageResource(R.drawable.icon_rojo);
                    } else {
                        imgGPS.setImageResource(R.drawable.icon_verde);
                    }
                    if (punto.charging == 0) {
                        imgBateria.setImageResource(R.drawable.icon_rojo);
                    } else {
                        imgBateria.setImageResource(R.drawable.icon_verde);
                    }

                    dialogDetalleVendedor.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogDetalleVendedor.startAnimation(slide_up);

    }

    /**
     * Sets the panel to GONE only after the slide-down animation ends, so it stays visible while
     * sliding out.
     */
    private void hiddenDetalle() {
        final Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogDetalleVendedor.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogDetalleVendedor.startAnimation(slide_down);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the map fragment with the view so it is not left in the fragment manager; an
        // IllegalStateException from the commit is logged instead of crashing.
        try {
            SupportMapFragment f = (SupportMapFragment) getActivity()
                    .getSupportFragmentManager().findFragmentById(R.id.map1);
            if (f != null) {
                getFragmentManager().beginTransaction().remove(f).commit();
            }
        } catch (IllegalStateException ex) {
            Log.e(VendedoresMapaFragment.class.getCanonicalName(), "", ex);
        }
    }
}
