/*
 * Lists seller dashboard indicators, each row showing goal, progress, pending amount and a
 * progress bar, loaded through VendedorBLL.listDashboard for the meta id passed as the "METAID"
 * argument. onActivityCreated scales the swipe thresholds to screen density, installs the touch
 * handling and starts processAsync. process builds the adapter from the loaded list and processOk
 * attaches it to the list. A double tap on a row replaces the fragment in R.id.main with a new
 * instance of this class carrying that row's metaId, so each double tap drills down one level.
 */
package net.melrobex.gestioncomercial.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import java.text.DecimalFormat;
import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.VendedorBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.VendedorDashboardTO;
import net.melrobex.msoniclib.ui.ListFragmentBase;

public class VendedorDashboardFragment extends  ListFragmentBase {
	private static String TAG = VendedorDashboardFragment.class.getCanonicalName();
	@Inject SessionService sessionService;
	@Inject VendedorBLL vendedorBLL;
	/**
	 * Meta id sent to listDashboard; it stays 0 when no arguments are given.
	 */
	long id = 0;
	Resumen_Adapter resumen_adapter;
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * The context is not used and no arguments are set, so an instance made here loads with id 0.
	 */
	public static Fragment newInstance(Context context) {
        VendedorDashboardFragment f = new VendedorDashboardFragment();
        return f;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.dashboardvendedor_fragment, null);
		return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		validarConexionInternet = false;
		
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Thresholds are given for a 160 dpi baseline and scaled to the device, rounded by adding
		// 0.5 before truncation; at 320 dpi the minimum distance is 240.5, stored as 240, and at
		// 240 dpi the off-path limit is 375.
		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves long presses unconsumed.
				return false;
			}
		});
		
		// Gesture detection
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new ListViewGestureDetector());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the touch is consumed; when it is false
                // the ListView still handles the event itself, so scrolling and row clicks keep
                // working.
                return gestureDetector.onTouchEvent(event);
            }
        };
        getListView().setOnTouchListener(gestureListener);
        
		processAsync();
	}
	@Override
	protected void process() throws Exception {
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Read on every process call, so a reload of a drilled-down instance keeps its own
			// meta id.
			id = bundle.getLong("METAID", 0);
		}
		Log.d(TAG, String.format("%s----", id));
		List<VendedorDashboardTO> detalle = vendedorBLL.listDashboard(0, id);
		resumen_adapter = new Resumen_Adapter(getActivity(), detalle);
	}
	@Override
	protected void processOk() {
		setListAdapter(resumen_adapter);
		super.processOk();
	}
	public static class Resumen_Adapter extends ArrayAdapter<VendedorDashboardTO> {
		private class ViewHolder {
			public TextView txtIndicador;
			public TextView txtMeta;
			public TextView txtVenta;
			public TextView txtPendiente;
			public ProgressBar status;
			public TextView txtStatusTitle;
		}
		private final List<VendedorDashboardTO> detalle;
		private final Context context;
		
		public Resumen_Adapter(Context context, List<VendedorDashboardTO> detalle) {
			super(context, R.layout.dashboardvendedor_content, detalle);
			this.detalle = detalle;
			this.context = context;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if(rowView == null) {
				// The context must be an Activity for this cast; process passes getActivity().
				LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
				rowView = inflater.inflate(R.layout.dashboardvendedor_content, null);
				
				ViewHolder viewHolder = new ViewHolder();
			    viewHolder.txtIndicador = (TextView) rowView.findViewById(R.id.txtIndicador);
			    viewHolder.txtMeta = (TextView) rowView.findViewById(R.id.txtMeta);
			    viewHolder.txtVenta = (TextView) rowView.findViewById(R.id.txtVenta);
			    viewHolder.txtPendiente = (TextView) rowView.findViewById(R.id.txtPendiente);
			    viewHolder.status = (ProgressBar)rowView.findViewById(R.id.status);
			    viewHolder.txtStatusTitle = (TextView) rowView.findViewById(R.id.txtStatusTitle);
			    
				rowView.setTag(viewHolder);
				// Both branches retag the indicator view with the current item, so a recycled row
				// never points at a stale item.
				viewHolder.txtIndicador.setTag(detalle.get(position));
			} else {
				((ViewHolder)rowView.getTag()).txtIndicador.setTag(detalle.get(position)); 
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			
			VendedorDashboardTO item = detalle.get(position);
			
			holder.txtIndicador.setText(item.descripcion);
			// formatNumber builds a new DecimalFormat per call; "###,###.###" groups thousands and
			// keeps up to three decimals, so 1234.5678 shows as 1,234.568.
			holder.txtMeta.setText(String.format("%s", formatNumber("###,###.###", item.meta)));
			holder.txtVenta.setText(String.format("%s", formatNumber("###,###.###", item.avanceTotal)));
			holder.txtPendiente.setText(String.format("%s", formatNumber("###,###.###", item.pendienteTotal)));

			// The green drawable is set on every bind, recycled rows included.
			holder.status.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_green));
			
			Double porcentaje = item.avanceTotalPorcentaje;
			// intValue truncates, so 87.9 moves the bar to 87 while the title below shows the
			// unrounded 87.9 through %s.
			int cumplimiento = porcentaje.intValue();
			holder.status.setProgress(cumplimiento);
			holder.txtStatusTitle.setText(String.format("%s", item.avanceTotalPorcentaje));
			
			return rowView;
		}
		public String formatNumber(String pattern, double value) {
			DecimalFormat myFormatter = new DecimalFormat(pattern);
			return myFormatter.format(value);
		}
	}
	class ListViewGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			ListView lv = getListView();
			lv.pointToPosition((int)e.getX(), (int)e.getY());
			// Returning false leaves the single tap to the list.
			return false;
		}
		public boolean onDoubleTap(MotionEvent e) {
			// event when double tap occurs
			ListView lv = getListView();
			int pos = lv.pointToPosition((int)e.getX(), (int)e.getY());
			// pointToPosition gives a negative value when the tap is not over a row, so only taps
			// on a row navigate.
			if(pos >= 0) {
				VendedorDashboardTO detalle = (VendedorDashboardTO)getListView().getAdapter().getItem(pos);
				
				FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
				Fragment f = Fragment.instantiate(
					getActivity(), VendedorDashboardFragment.class.getCanonicalName());
				Bundle args = new Bundle();
				args.putLong("METAID", detalle.metaId);
				f.setArguments(args);
				
				
				// The new instance replaces whatever R.id.main holds, and the replaced fragment is
				// not put on the back stack.
				tx.replace(R.id.main,  f);
				tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				tx.commit();
				Log.d(TAG, "Pruebas");
			}
			return false;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Whatever these distance and velocity tests give, no action follows and false is
			// returned, so flings are left to the list.
			if (Math.abs(e1.getY()-e2.getY()) > REL_SWIPE_MAX_OFF_PATH
					|| e1.getX()-e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY
					|| !(e2.getX()-e1.getX() > REL_SWIPE_MIN_DISTANCE)
					|| !(Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY)) {
				
			}
			return false;
		}
	}
}
