/*
 * Runs a subclass's work on a background thread and reports the result back through Handlers.
 * processAsync calls executeAsyncPre, may show the shared progress dialog, then starts a thread
 * that calls the overridable process hook. The thread then posts an empty message to an OK or
 * error Handler, whose handleMessage calls processOk or processError and then executeAsyncPost on
 * the thread that built the activity. The int-keyed variant passes the caller's code through as
 * the message's what. The no-argument variant first checks connectivity and posts 0. The
 * procesando flag, dialogWait and the two thread fields tie the lifecycle callbacks to whichever
 * task is running.
 */
package net.melrobex.msoniclib.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.inject.Inject;

import javax.inject.Provider;

import roboguice.activity.RoboActivity;

public class ActivityBase extends RoboActivity {
	/**
	 * Log tag shared by every log line in this class, taken from the class's canonical name.
	 */
	private static String TAG = ActivityBase.class.getCanonicalName();

	/**
	 * Set by processAsync(int) and cleared by its cancel listener, by processOk() and by
	 * processError(); it is read and written only through the synchronized accessors.
	 */
	protected boolean procesando ;
	
	/**
	 * Reads under the lock on this activity, pairing with setProcesando, so a value written on one
	 * thread is seen by a read on another.
	 */
	public boolean isProcesando() {
		// synchronized, para que sea atomica la consulta.
		synchronized(this){
			return procesando;
		}
	}

	public void setProcesando(boolean procesando) {
		// synchronized, para que sea atomico el seteo.
		synchronized(this){
			this.procesando = procesando;	
		}
		
	}

	/**
	 * Injected by RoboGuice as a field, so it is still null while the constructor runs.
	 */
	@Inject
	protected Provider<Context> contextProvider;

	/**
	 * One progress dialog shared by both processAsync variants, mostrarEspera and ocultarEspera.
	 * It is null until one of them creates it, yet processOk and processError call isShowing on it
	 * whenever mostrarWaitMessage is true.
	 */
	protected ProgressDialog dialogWait;
	protected String error_not_network_message;
	protected String wait_message;
	protected String error_generico_process;
	/**
	 * Read only by the no-argument processAsync: when true and no network is active, it shows
	 * error_not_network_message and starts no thread.
	 */
	protected boolean validarConexionInternet;
	protected boolean mostrarWaitMessage;

	/**
	 * Defaults are set here, so a subclass can override any of them in its own constructor or in
	 * any code that runs before processAsync.
	 */
	public ActivityBase() {
		error_not_network_message = "Por favor, verifica tu conexión de datos o intenta en unos minutos.";
		wait_message = "Por favor, espera un momento.";
		error_generico_process = "Ocurrio un error al procesar la  operación, por favor vuelve a intentar.";
		validarConexionInternet = true;
		this.mostrarWaitMessage = true;
	}


	public void showToast(CharSequence message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		// Places the long toast at the top-left corner of the screen with zero offsets.
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
		toast.show();
	}

	/**
	 * True only when an active network exists and is connected or connecting. A null active
	 * NetworkInfo logs and returns false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conectividadManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean respuesta = true;
		if (conectividadManager.getActiveNetworkInfo() != null
				&& conectividadManager.getActiveNetworkInfo()
						.isConnectedOrConnecting()) {
			respuesta = true;
		} else {
			respuesta = false;
			Log.v(TAG, "Internet Connection Not Present");
		}
		return respuesta;
	}

	/**
	 * Runs on the calling thread before anything else. Returning false aborts before the dialog or
	 * worker is created, and processAsync(int) then also clears procesando.
	 */
	protected boolean executeAsyncPre(int what) {
		Log.d(TAG, String.format("executeAsyncPre %s", what));
		return true;
	}

	protected void executeAsyncPost(int what) {
		Log.d(TAG, String.format("executeAsyncPost %s", what));
	}

	/**
	 * Runs on the worker thread, not the main thread. Any exception it throws sends the same what
	 * to handlerIntError instead of handlerIntOK.
	 */
	protected void process(int what) throws Exception {
		Log.d(TAG, String.format("process %s", what));
	}

	/**
	 * Runs from handlerIntOK. A failure while dismissing is caught and logged, so
	 * executeAsyncPost(what) still runs afterwards.
	 */
	protected void processOk(int what) {
		if (this.mostrarWaitMessage) {
			if (dialogWait.isShowing()) {
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, String.format("process %s", what), e);
				}
			}
		}
	}

	protected void processError(int what) {
		if (this.mostrarWaitMessage) {
			if (dialogWait.isShowing()) {
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, String.format("processError %s", what),e);
				}
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread creating this activity,
	 * so both callbacks run there. processOk runs first, so the dialog is closed before the post
	 * hook runs.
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

	/**
	 * Example: processAsync(3) sets procesando, asks executeAsyncPre(3) and shows the dialog.
	 * process(3) then runs on a new thread, and success leads to processOk(3) and then
	 * executeAsyncPost(3). This variant makes no network check.
	 */
	protected final void processAsync(final int what) {
		this.setProcesando(true);
		Log.d(TAG, String.format("processAsync %s",what));
		if (!executeAsyncPre(what)) {
			setProcesando(false);
			return;
		}

		// A dialog still showing from an earlier call is reused rather than stacked under a second
		// one.
		if (this.mostrarWaitMessage && (dialogWait == null || !dialogWait.isShowing())) {
			dialogWait = new ProgressDialog(ActivityBase.this);
			dialogWait.setIndeterminate(true);
			dialogWait.setMessage(wait_message);
			dialogWait.setCancelable(true);
			dialogWait.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Log.d(TAG, "CANCELANDO TAREA");
					// interrupt only sets the thread's interrupt flag; process(what) stops early
					// only if it checks that flag or is blocked in an interruptible call.
					thread.interrupt();
					Log.d(TAG, "TAREA CANCELADA");
					setProcesando(false);
				}
			});
			dialogWait.show();
		}
		// Each call overwrites the field, so the cancel listener and onDestroy act on the most
		// recent int-keyed worker.
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					// We call the process method for extending
					process(what);
					// The caller's code travels as the message's what, which is how handlerIntOK
					// hands it back to processOk and executeAsyncPost.
					handlerIntOK.sendEmptyMessage(what);
				} catch (Exception e) {
					Log.e(TAG, String.format("processAsync %s",what), e);
					handlerIntError.sendEmptyMessage(what);
				}
			}
		});
		thread.start();
	}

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
		if (this.mostrarWaitMessage) {
			if (dialogWait.isShowing()) {
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, "processOk", e);
				}
			}
		}
		// Una vez terminado el proceso, se deja en estado false.
		this.setProcesando(false);
	}

	protected void processError() {
		if (this.mostrarWaitMessage) {
			if (dialogWait.isShowing()) {
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, "processError", e);
				}
			}
		}
		// Una vez terminado el proceso, se deja en estado false.
		this.setProcesando(false);
	}

	/**
	 * Same pattern as handlerIntOK for the no-argument variant; the what of 0 is ignored.
	 */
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
	
	/**
	 * thread holds the int-keyed worker and thread1 the no-argument one, so onDestroy can
	 * interrupt both independently.
	 */
	Thread thread;
	Thread thread1;

	/**
	 * Checks the network first when validarConexionInternet is set, then runs the same pre-hook,
	 * dialog and worker sequence without a code.
	 */
	protected final void processAsync() {
		/*
		 * Chekeamos por si la conexion a internet (red de datos) esta activa.
		 */
		if (validarConexionInternet && !isNetworkAvailable()) {
			showToast(error_not_network_message);
		} else {

			if (!executeAsyncPre()) {

				return;
			}

			if (this.mostrarWaitMessage && (dialogWait == null || !dialogWait.isShowing())) {
				dialogWait = new ProgressDialog(ActivityBase.this);
				dialogWait.setIndeterminate(true);
				dialogWait.setMessage(wait_message);
				dialogWait.setCancelable(true);
				dialogWait.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						Log.d(TAG, "CANCELANDO TAREA");
						// Interrupts only the no-argument worker held in thread1.
						thread1.interrupt();
						Log.d(TAG, "TAREA CANCELADA");
					}
				});
				dialogWait.show();
			}
			thread1 = new Thread(new Runnable() {
				public void run() {

					try {
						// We call the process method for extending
						process();
						handlerOK.sendEmptyMessage(0);
					} catch (Exception e) {
						Log.e(TAG, "processAsync", e);
						handlerError.sendEmptyMessage(0);
					}
				}
			});
			thread1.start();
		}
	}

	/**
	 * Requires dialogWait to be non-null, that is, created earlier by mostrarEspera or by
	 * processAsync.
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
	 * Always builds a new dialog and replaces the field, even if another one is still showing.
	 */
	protected void mostrarEspera() {
		dialogWait = new ProgressDialog(ActivityBase.this);
		dialogWait.setIndeterminate(true);
		dialogWait.setMessage(wait_message);
		dialogWait.show();
	}



	@Override
	protected void onStop() {
		if (this.isProcesando()) {
			if (dialogWait != null) {
				if (dialogWait.isShowing()) {
					dialogWait.hide();
				}
			}
		}

		super.onStop();
	}

	@Override
	protected void onStart() {
		if (this.isProcesando()) {
			if (dialogWait != null)
				if (dialogWait.isShowing()) {
					dialogWait.show();
				}
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "CANCELANDO TAREA");
		if (thread != null) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
		}
		if (thread1 != null) {
			if (thread1.isAlive()) {
				thread1.interrupt();
			}
		}
		Log.d(TAG, "TAREA CANCELADA");
	}
	
    /**
     * True only when the Wi-Fi NetworkInfo exists and is both available and connected. A null
     * manager or info gives false.
     */
    protected boolean isConnectedWifi() {
        boolean result = false;
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connManager != null) {
        	networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
		}
        
        if (networkInfo != null) {
			result = networkInfo.isAvailable() && networkInfo.isConnected();
		}
        
        return result;
    }

    protected boolean isConnectedMobile() {
        boolean result = false;
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connManager != null) {
        	networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
		}
        
        if (networkInfo != null) {
			result = networkInfo.isAvailable() && networkInfo.isConnected();
		}

        return result;
    }
    
    /**
     * Prefers Wi-Fi and falls back to mobile only when Wi-Fi info is missing or not available.
     * Example: Wi-Fi unavailable and mobile connected returns true. Wi-Fi available but not
     * connected returns false without looking at mobile.
     */
    protected boolean isConnectedInternet() {
        boolean result = false;
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connManager != null) {
        	networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
        	// Sin wifi disponible se consulta la red movil.
        	if (networkInfo == null || !networkInfo.isAvailable()) {
        		networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			}
        	
		}
        
        if (networkInfo != null) {
			result = networkInfo.isConnected();
		}

        return result;
    }

}
