/*
 * Shows sales totals per table and seller up to a configured cutoff time, fetched through
 * TotalVentasProxy. process fills a VendedorPositionRequest from the injected GlobalParameters and
 * invokes the proxy. processOk then reads the response left on that same proxy and fills the
 * client and sales totals, the action-bar subtitle and the detail rows through Resumen_Adapter.
 * The options menu either reloads directly or opens TotalVentasDialog, whose accept callback
 * starts the same reload.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.text.DecimalFormat;
import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.to.GlobalParameters;
import net.melrobex.gestioncomercial.to.ResumenVentaTO;
import net.melrobex.gestioncomercial.ws.bean.AvanceResponse;
import net.melrobex.gestioncomercial.ws.bean.VendedorPositionRequest;
import net.melrobex.gestioncomercial.ws.service.TotalVentasProxy;
import net.melrobex.msoniclib.ui.FragmentBase;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

import roboguice.inject.InjectView;

@SuppressWarnings("deprecation")
public class TotalVentasFragment extends FragmentBase {
	@InjectView(R.id.lstDetalle) ListView lstDetalle;
	@InjectView(R.id.lblClientes) TextView lblClientes;
	@InjectView(R.id.lblVentas) TextView lblVentas;
	@Inject TotalVentasProxy totalVentasProxy;
	@Inject GlobalParameters globalParameters;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		validarConexionInternet = false;
		setHasOptionsMenu(true);
	}
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.total_ventas_fragment_menu, menu);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Inflated with no parent, so the layout root's own layout parameters are not resolved
		// against container; the host attaches the returned view.
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.total_ventas_fragment_layout, null, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.total_ventas_fragment_title);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every item, matched or not, reaches the final return true, so each selection is reported
	    // as handled here.
	    switch (item.getItemId()) {
	    	// The up/home button closes the hosting activity rather than popping a fragment.
	    	case android.R.id.home:
				getActivity().finish();
			break;
	        case R.id.mnuConfigurar:
            {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                TotalVentasDialog dialog = new TotalVentasDialog();

                dialog.show(fm, "parametros");
                // The callback is set after show. On accept its globalParameters argument is not
                // used; processAsync reruns process, which reads the injected globalParameters
                // field instead.
                dialog.setCallback(new TotalVentasDialog.OnDialogClickedListener() {

                    @Override
                    public void onAccept(GlobalParameters globalParameters ) {
                        processAsync();
                    }
                });

                break;
            }
            case R.id.mnuReload:       
            {
            	processAsync();	
            	break;
            }
	    }
	    return true;
	}
	@Override
	protected void process() throws Exception {
		VendedorPositionRequest request = new VendedorPositionRequest();
		// The year is unpadded while month and day are zero-padded to two digits, giving a
		// year-month-day string.
		request.fecha = String.format("%d-%02d-%02d", globalParameters.inicioAnio, globalParameters.inicioMes, globalParameters.inicioDia);
		request.inicio = "00:00";
		// The range runs from midnight to the configured hour and minute, each zero-padded; hour 9
		// and minute 5 give "09:05".
		request.fin = String.format("%02d:%02d", globalParameters.horaInicio, globalParameters.minutoInicio);
		request.distribuidorId = globalParameters.distribuidorId;
		request.mesaId = globalParameters.mesaId;
		request.usuarioId = 0;
		request.igv = globalParameters.IGV;
		request.accuracy = 100;
		// The request is stored on the proxy, and processOk later reads calledError,
		// statusResponse and response from this same instance, so processOk relies on this
		// invocation having run.
		totalVentasProxy.request = request;
		
		totalVentasProxy.invoke();
		super.process();
	}
	@Override
	protected void processOk() {
		// Views are refreshed only when the call raised no error, statusResponse is true and the
		// payload status is 0; otherwise the previous values stay on screen and only
		// super.processOk runs.
		if(
			!totalVentasProxy.calledError &&
			totalVentasProxy.statusResponse &&
			totalVentasProxy.response.status == 0
		) {
			AvanceResponse avanceResponse = totalVentasProxy.response.detalle;

			Log.d(
				TotalVentasFragment.class.getCanonicalName(), 
				String.format(
					"%s", totalVentasProxy.response.detalle.detalle.size())
			);

			// "###" keeps no decimals and uses DecimalFormat's default half-even rounding, so 12.6
			// shows as 13; the sales pattern groups thousands, so 1234567.4 shows as 1,234,567
			// under a comma-grouping locale.
			String clientes = new DecimalFormat("###").format(avanceResponse.total.clientes);
			String ventas = new DecimalFormat("#,###,###").format(avanceResponse.total.venta);

			lblClientes.setText(String.format("%s", clientes));
			lblVentas.setText(String.format("S/. %s", ventas));
			
			((RoboActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(String.format("Act.: %s", totalVentasProxy.response.fechaHora));
			
			Resumen_Adapter resumen_adapter = new Resumen_Adapter(getActivity(), avanceResponse.detalle);
			lstDetalle.setAdapter(resumen_adapter);
		}
		super.processOk();
	}
	public static class Resumen_Adapter extends ArrayAdapter<ResumenVentaTO> {
		private class ViewHolder {
			public TextView txtMesa;
			public TextView txtVendedor;
			public TextView txtCobertura;
			public TextView txtVenta;
		}
		private final List<ResumenVentaTO> detalle;
		private final Context context;
		DecimalFormat format = new DecimalFormat("#,###,###");
		public Resumen_Adapter(Context context, List<ResumenVentaTO> detalle) {
			super(context, R.layout.total_ventas_fragment_content, detalle);
			this.detalle = detalle;
			this.context = context;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// Rows are recycled: a row is inflated and its ViewHolder stored as the tag only when
			// convertView is null, otherwise the stored holder is reused.
			if(rowView == null) {
				// The context must be an Activity for this cast; processOk builds the adapter with
				// getActivity().
				LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
				rowView = inflater.inflate(R.layout.total_ventas_fragment_content, null);
				
				ViewHolder viewHolder = new ViewHolder();
			    viewHolder.txtMesa = (TextView) rowView.findViewById(R.id.txtMesa);
			    viewHolder.txtVendedor = (TextView) rowView.findViewById(R.id.txtVendedor);
			    viewHolder.txtCobertura = (TextView) rowView.findViewById(R.id.txtCobertura);
			    viewHolder.txtVenta = (TextView) rowView.findViewById(R.id.txtVenta);
			    
				rowView.setTag(viewHolder);
				// Both branches point the mesa view's tag at the item for this position, so a
				// recycled row never keeps the previous item.
				viewHolder.txtMesa.setTag(detalle.get(position));
			} else {
				((ViewHolder)rowView.getTag()).txtMesa.setTag(detalle.get(position)); 
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			ResumenVentaTO resumenVentaTO = detalle.get(position);

			holder.txtMesa.setText(resumenVentaTO.mesa);
			
			holder.txtVendedor.setText(String.format("%s %s", resumenVentaTO.codigoVendedor, resumenVentaTO.vendedor));
			String cobertura;
			// A zero coberturaCuota shows coverage alone; any other value appends
			// coberturaPorcentaje, so coverage 40 and percentage 80 give "40 / 80".
			if(resumenVentaTO.coberturaCuota == 0) {
				cobertura =String.format("%s", format.format(resumenVentaTO.cobertura));
			} else {
				cobertura = String.format("%s / %s", format.format(resumenVentaTO.cobertura), format.format(resumenVentaTO.coberturaPorcentaje));
			}
			holder.txtCobertura.setText(cobertura);

			String venta;
			
			// A zero sales quota shows only the sale value, otherwise "sale / quota"; 1500 and
			// 2000 give "1,500 / 2,000".
			if(resumenVentaTO.valorVentaCuota == 0) {
				venta = String.format("%s", format.format(resumenVentaTO.valorVenta));
			} else {
				venta = String.format("%s / %s", format.format(resumenVentaTO.valorVenta), format.format(resumenVentaTO.valorVentaCuota));
			}
			
			holder.txtVenta.setText(venta);
			return rowView;
		}
	}
}
