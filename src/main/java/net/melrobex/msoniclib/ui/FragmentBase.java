/*
 * Runs a subclass's work on a new background thread while showing a progress dialog, then reports
 * the outcome back through handlers. processAsync calls executeAsyncPre, shows dialogWait, runs
 * process on a worker thread, and posts to the OK or error handler. That handler calls processOk
 * or processError and then executeAsyncPost. The int variant carries the action code through
 * Message.what, and only the no-argument variant checks connectivity first. dialogWait is shared
 * by both variants and by mostrarEspera and ocultarEspera.
 */
package net.melrobex.msoniclib.ui;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.inject.Inject;

import javax.inject.Provider;

import roboguice.fragment.RoboFragment;

public class FragmentBase extends RoboFragment {
	private static String TAG = FragmentBase.class.getCanonicalName();

	@Inject
	protected Provider<Context> contextProvider;

	protected ProgressDialog dialogWait;

	/**
	 * Texts for the no-network toast and the wait dialog; subclasses can replace them before
	 * calling processAsync.
	 */
	protected String error_not_network_message = "Por favor, verifica tu conexión de datos o intenta en unos minutos.";
	protected String wait_message = "Por favor, espera un momento.";
	protected String error_generico_process = "Ocurrio un error al procesar la  operación, por favor vuelve a intentar.";

	/**
	 * validarConexionInternet only affects processAsync(); mostrarWaitMessage decides whether the
	 * dialog is shown and dismissed around the work.
	 */
	protected boolean validarConexionInternet = true;
	protected boolean mostrarWaitMessage = true;

	/**
	 * Para Mostrar un mensaje
	 * 
	 * @param message
	 */
	public void showToast(CharSequence message) {
		// Long toast anchored to the top-left corner with zero offsets.
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);

		toast.show();
	}

	public boolean isNetworkAvailable() {
		boolean respuesta = true;
		// True only when there is an active network that is connected or connecting; a null active
		// network counts as offline, and both branches overwrite the initial true.
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Service.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			respuesta = true;
		} else {
			Log.v(TAG, "Internet Connection Not Present");
			respuesta = false;
		}
		return respuesta;
	}

	/**
	 * Runs on the calling thread before anything else; returning false skips the dialog and the
	 * worker thread.
	 */
	protected boolean executeAsyncPre(final int accion) {
		Log.d(TAG, String.format("executeAsyncPre %s", accion));
		return true;
	}

	protected void executeAsyncPost(final int accion) {
		Log.d(TAG, String.format("executeAsyncPost %s", accion));
	}

	/**
	 * Runs on the worker thread; any exception thrown here sends the result to processError
	 * instead of processOk.
	 */
	protected void process(final int accion) throws Exception {
		Log.d(TAG, String.format("process %s", accion));

	}

	/**
	 * Runs on the handler's thread after process(accion) returns normally; dismissal failures are
	 * logged, not propagated.
	 */
	protected void processOk(final int accion) {

		if (mostrarWaitMessage && dialogWait.isShowing()) {
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e(TAG, String.format("process %s", accion), e);
			}
		}

	}

	protected void processError(final int accion) {
		if (mostrarWaitMessage && dialogWait.isShowing()) {
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e(TAG, String.format("processError %s", accion), e);
			}
		}

	}

	/**
	 * Created with the no-argument constructor, so messages are delivered on the looper of the
	 * thread that builds the fragment. The action code travels as msg.what, so processAsync(5)
	 * ends in processOk(5) and then executeAsyncPost(5).
	 */
	final Handler handlerIntOK = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processOk(msg.what);
			executeAsyncPost(msg.what);
		}
	};
	final Handler handlerIntError = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processError(msg.what);
			executeAsyncPost(msg.what);
		}
	};

	protected final void processAsync(final int accion) {
		Log.d(TAG, String.format("processAsync %s", accion));

		if (executeAsyncPre(accion)) {
			// A dialog that is already showing is reused, so overlapping calls share one dialog
			// and the first completion dismisses it for all.
			if (mostrarWaitMessage && (dialogWait == null || !dialogWait.isShowing())) {
				dialogWait = new ProgressDialog(getActivity());
				dialogWait.setIndeterminate(true);
				dialogWait.setMessage(wait_message);
				dialogWait.show();
			}

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						process(accion);
						handlerIntOK.sendEmptyMessage(accion);
					} catch (Exception e) {
						Log.e(TAG, String.format("processAsync %s", accion), e);
						handlerIntError.sendEmptyMessage(accion);
					}

				}
			});
			thread.start();
		}

	}

	/**
	 * The no-argument hooks follow the same sequence as the int versions; their handlers receive
	 * what = 0 and ignore it.
	 */
	protected boolean executeAsyncPre() {
		Log.d(TAG, "executeAsyncPre");
		return true;
	}

	protected void executeAsyncPost() {
		Log.d(TAG, "executeAsyncPost");
	}

	protected void process() throws Exception {

	}

	protected void processOk() {
		Log.d(TAG, "processOk");
		if (mostrarWaitMessage && dialogWait.isShowing()) {
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "processOk", e);
			}
		}

	}

	protected void processError() {

		if (mostrarWaitMessage && dialogWait.isShowing()) {
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "processError", e);
			}
		}

	}

	final Handler handlerOK = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processOk();
			executeAsyncPost();
		}
	};
	final Handler handlerError = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processError();
			executeAsyncPost();
		}
	};

	protected final void processAsync() {
		// With the check enabled and no network, only the toast is shown: no hook, dialog or
		// thread runs.
		if (validarConexionInternet && !isNetworkAvailable()) {

			showToast(error_not_network_message);

		} else {
			if (executeAsyncPre()) {
				if (mostrarWaitMessage && (dialogWait == null || !dialogWait.isShowing())) {
					dialogWait = new ProgressDialog(getActivity());
					dialogWait.setIndeterminate(true);
					dialogWait.setMessage(wait_message);
					dialogWait.show();
				}

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							process();
							handlerOK.sendEmptyMessage(0);
						} catch (Exception e) {
							Log.e(TAG, "processAsync", e);
							handlerError.sendEmptyMessage(0);
						}

					}
				});
				thread.start();
			}
		}

	}

	/**
	 * Dismisses dialogWait regardless of mostrarWaitMessage, for callers that show and hide the
	 * dialog by hand.
	 */
	protected void ocultarEspera() {

		if (dialogWait.isShowing()) {
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "ocultarEspera", e);
			}
		}
	}

	/**
	 * Builds a new dialog on each call and stores it in dialogWait, so a later ocultarEspera
	 * dismisses only this latest one.
	 */
	protected void mostrarEspera() {
		dialogWait = new ProgressDialog(getActivity());
		dialogWait.setIndeterminate(true);
		dialogWait.setMessage(wait_message);
		dialogWait.show();
	}

}
