/*
 * Base activity that performs RoboGuice injection and fires the lifecycle events RoboGuice
 * listeners expect, measures screen time, and runs background work. When a subclass sets modulo
 * before onResume, the span from each resume to the next pause is recorded and saved through
 * actividadBLL. Subclasses override executeAsyncPre, process, processOk and processError, and
 * start them with one of the two processAsync forms. The worker thread runs process, and a Handler
 * on the main thread receives the result, with a wait dialog shown in between.
 */
package net.melrobex.msoniclib.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import net.melrobex.msoniclib.Recursos;
import net.melrobex.msoniclib.bus.ActividadBLL;
import net.melrobex.msoniclib.entity.DeviceTO;
import net.melrobex.msoniclib.entity.TransacctionTO;

import roboguice.RoboGuice;
import roboguice.activity.event.OnActivityResultEvent;
import roboguice.activity.event.OnConfigurationChangedEvent;
import roboguice.activity.event.OnContentChangedEvent;
import roboguice.activity.event.OnCreateEvent;
import roboguice.activity.event.OnDestroyEvent;
import roboguice.activity.event.OnNewIntentEvent;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnRestartEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.activity.event.OnStartEvent;
import roboguice.activity.event.OnStopEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContentViewListener;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

/**
 * AppCompatActivity con la inyeccion de RoboGuice (como RoboFragmentActivity) y el mismo
 * protocolo asincrono de ActivityBase. Con modulo asignado registra el tiempo en pantalla.
 */
public class RoboActionBarActivity extends AppCompatActivity implements RoboContext {
	private static String TAG = RoboActionBarActivity.class.getCanonicalName();

	protected EventManager eventManager;
	/**
	 * Objects that RoboGuice keeps in context scope for this activity, returned by
	 * getScopedObjectMap.
	 */
	protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

	/**
	 * Never read; injecting it makes RoboGuice create its content-view listener for this activity.
	 */
	@Inject
	ContentViewListener ignored;
	@Inject
	protected ActividadBLL actividadBLL;
	@Inject
	protected DeviceTO device;

	/**
	 * modulo, opcion and usuario must be set before onResume for that resume's screen time to be
	 * recorded; a null modulo records nothing.
	 */
	protected String modulo;
	protected String opcion;
	protected String usuario;
	protected TransacctionTO transacctionTO;

	protected ProgressDialog dialogWait;
	protected String error_not_network_message = Recursos.string.error_not_network_message;
	protected String wait_message = Recursos.string.wait_message;
	protected String error_generico_process = Recursos.string.error_generico_process;
	/**
	 * Read only by the no-argument processAsync.
	 */
	protected boolean validarConexionInternet = true;
	protected boolean mostrarWaitMessage = true;
	/**
	 * Busy flag guarded by this activity's monitor; subclasses read and set it through
	 * isProcesando and setProcesando.
	 */
	protected boolean procesando;
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Non-view members are injected before super.onCreate, so they are ready for anything the
		// superclass triggers; view members wait for onContentChanged, once a layout exists.
		final RoboInjector injector = RoboGuice.getInjector(this);
		eventManager = injector.getInstance(EventManager.class);
		injector.injectMembersWithoutViews(this);
		super.onCreate(savedInstanceState);
		eventManager.fire(new OnCreateEvent(savedInstanceState));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		eventManager.fire(new OnRestartEvent());
	}

	@Override
	protected void onStart() {
		super.onStart();
		eventManager.fire(new OnStartEvent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		eventManager.fire(new OnResumeEvent());
		if (modulo != null) {
			// A new record starts at each resume, carrying the injected device data.
			transacctionTO = new TransacctionTO(modulo, opcion, usuario, device);
			transacctionTO.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		eventManager.fire(new OnPauseEvent());
		// The span is closed and saved on the main thread at each pause, then dropped, so a later
		// pause does not save it a second time.
		if (transacctionTO != null) {
			transacctionTO.stop();
			actividadBLL.save(transacctionTO);
			transacctionTO = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		eventManager.fire(new OnNewIntentEvent());
	}

	@Override
	protected void onStop() {
		// The finally blocks make sure the superclass calls and the injector teardown still run
		// when a listener throws.
		try {
			eventManager.fire(new OnStopEvent());
		} finally {
			super.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			eventManager.fire(new OnDestroyEvent());
		} finally {
			try {
				RoboGuice.destroyInjector(this);
			} finally {
				super.onDestroy();
			}
		}
		// A worker that is still running is only interrupted, so process stops early only if it
		// checks the interrupt flag or makes interruptible calls.
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The old configuration is read before super updates the resources, so the event carries
		// both the old and the new one.
		final Configuration currentConfig = getResources().getConfiguration();
		super.onConfigurationChanged(newConfig);
		eventManager.fire(new OnConfigurationChangedEvent(currentConfig, newConfig));
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// View members can be injected only now that the content view exists.
		RoboGuice.getInjector(this).injectViewMembers(this);
		eventManager.fire(new OnContentChangedEvent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		eventManager.fire(new OnActivityResultEvent(requestCode, resultCode, data));
	}

	@Override
	public Map<Key<?>, Object> getScopedObjectMap() {
		return scopedObjects;
	}

	public void showToast(CharSequence message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
		toast.show();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager conectividadManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Also true while the network is still connecting, not only once it is connected.
		return conectividadManager.getActiveNetworkInfo() != null
				&& conectividadManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	public boolean isProcesando() {
		synchronized (this) {
			return procesando;
		}
	}

	public void setProcesando(boolean procesando) {
		synchronized (this) {
			this.procesando = procesando;
		}
	}

	private void mostrarDialogo() {
		// A new dialog is created only when none is showing, so repeated starts do not stack
		// dialogs.
		if (mostrarWaitMessage && (dialogWait == null || !dialogWait.isShowing())) {
			dialogWait = new ProgressDialog(this);
			dialogWait.setIndeterminate(true);
			dialogWait.setMessage(wait_message);
			dialogWait.setCancelable(false);
			dialogWait.show();
		}
	}

	private void ocultarDialogo() {
		if (mostrarWaitMessage && dialogWait != null && dialogWait.isShowing()) {
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "ocultarDialogo", e);
			}
		}
	}

	protected boolean executeAsyncPre(int what) {
		return true;
	}

	protected void process(int what) throws Exception {
	}

	protected void processOk(int what) {
		ocultarDialogo();
	}

	protected void processError(int what) {
		ocultarDialogo();
	}

	/**
	 * A Handler built with the default constructor binds to the thread that creates the activity,
	 * the main thread, so the result callbacks run there; arg1 is 0 on success and 1 when process
	 * threw.
	 */
	final Handler handlerInt = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				processOk(msg.what);
			} else {
				processError(msg.what);
			}
		}
	};

	/**
	 * Runs process(what) on a worker thread, with no network check; processOk(what) or
	 * processError(what) follow on the main thread.
	 */
	protected final void processAsync(final int what) {
		// The flag is set before executeAsyncPre and cleared if it declines; processOk(what) and
		// processError(what) leave it set, so an override must call setProcesando(false) once the
		// work is done.
		setProcesando(true);
		if (!executeAsyncPre(what)) {
			setProcesando(false);
			return;
		}
		mostrarDialogo();
		thread = new Thread(new Runnable() {
			public void run() {
				int error = 0;
				try {
					process(what);
				} catch (Exception e) {
					Log.e(TAG, String.format("processAsync %s", what), e);
					error = 1;
				}
				// what travels as the message's what field, so the callback knows which task
				// finished.
				handlerInt.obtainMessage(what, error, 0).sendToTarget();
			}
		});
		thread.start();
	}

	protected boolean executeAsyncPre() {
		return true;
	}

	protected void process() throws Exception {
	}

	protected void processOk() {
		ocultarDialogo();
		setProcesando(false);
	}

	protected void processError() {
		ocultarDialogo();
		setProcesando(false);
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				processOk();
			} else {
				processError();
			}
		}
	};

	/**
	 * With validarConexionInternet and no network only the toast shows. Otherwise process() runs on
	 * a worker thread and processOk() or processError() follow on the main thread.
	 */
	protected final void processAsync() {
		// The network check runs first, and this form never sets procesando to true, while
		// processOk() and processError() still reset it to false.
		if (validarConexionInternet && !isNetworkAvailable()) {
			showToast(error_not_network_message);
			return;
		}
		if (!executeAsyncPre()) {
			return;
		}
		mostrarDialogo();
		// thread holds only the most recent worker, so onDestroy interrupts just that one.
		thread = new Thread(new Runnable() {
			public void run() {
				int error = 0;
				try {
					process();
				} catch (Exception e) {
					Log.e(TAG, "processAsync", e);
					error = 1;
				}
				handler.obtainMessage(0, error, 0).sendToTarget();
			}
		});
		thread.start();
	}
}
