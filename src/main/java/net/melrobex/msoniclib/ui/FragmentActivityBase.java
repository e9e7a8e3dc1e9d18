/*
 * Runs a subclass's work for a support-library fragment activity on a background thread and
 * reports back through Handlers. processAsync asks executeAsyncPre, may show the shared progress
 * dialog, then starts a thread that calls the overridable process hook. The thread then posts an
 * empty message to an OK or error Handler. That Handler calls processOk or processError and then
 * executeAsyncPost on the thread that built the activity. The int-keyed variant passes the
 * caller's code through as the message's what. The no-argument variant first checks connectivity
 * and posts 0.
 */
package net.melrobex.msoniclib.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.inject.Inject;

import javax.inject.Provider;

import roboguice.activity.RoboFragmentActivity;

public class FragmentActivityBase extends RoboFragmentActivity {
	/**
	 * Log tag for every log line in this class, taken from the class's canonical name.
	 */
	private static String TAG = FragmentActivityBase.class.getCanonicalName();

	@Inject	protected Provider<Context> contextProvider;

	/**
	 * Null until processAsync or mostrarEspera creates it; processOk, processError and
	 * ocultarEspera call isShowing on it, with no null check when mostrarWaitMessage is true.
	 */
	protected ProgressDialog dialogWait;
	protected String error_not_network_message;
	protected String wait_message;
	protected String error_generico_process;
	/**
	 * Read only by the no-argument processAsync to decide whether to check connectivity before
	 * starting work.
	 */
	protected boolean validarConexionInternet = true;
	protected boolean mostrarWaitMessage = true;

    /**
     * The message strings are assigned only here, so they stay null until a subclass calls this,
     * before the wait dialog or network toast is used.
     */
    protected void inicializarRecursos() {	
        error_not_network_message = "Por favor, verifica tu conexión de datos o intenta en unos minutos.";
        wait_message = "Por favor, espera un momento.";
        error_generico_process = "Ocurrio un error al procesar la  operación, por favor vuelve a intentar.";
    }
    
	public void showToast(CharSequence message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP|Gravity.LEFT, 0, 0);
		toast.show();
	}

	/**
	 * True only when an active network exists and is connected or connecting; a null active
	 * NetworkInfo logs and returns false.
	 */
	public boolean isNetworkAvailable() {
			ConnectivityManager conectividadManager 
					  = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean respuesta = true; 
			if (conectividadManager.getActiveNetworkInfo() != null 
					&& conectividadManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
				respuesta = true;
			}
			else {
				respuesta = false; 
				Log.v(TAG, "Internet Connection Not Present");
			}
			return respuesta;
	}


	/**
	 * Runs on the calling thread; returning false makes processAsync(what) return before any
	 * dialog or thread is created.
	 */
	protected boolean executeAsyncPre(int what) {
		Log.d(TAG, String.format("executeAsyncPre %s", what));
		return true;
	}

	protected void executeAsyncPost(int what) {
		Log.d(TAG, String.format("executeAsyncPost %s", what));
	}

	/**
	 * Runs on the worker thread, so any exception it throws sends the same what to handlerIntError
	 * instead of handlerIntOK.
	 */
	protected void process(int what) throws Exception {
		Log.d(TAG, String.format("process %s", what));
	}

	/**
	 * Runs from handlerIntOK; a failed dismiss is caught and logged so executeAsyncPost(what)
	 * still runs.
	 */
	protected void processOk(int what) {
		if (this.mostrarWaitMessage){
			if (dialogWait.isShowing()){
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, String.format("process %s", what),e);
				}
			}
		}
	}

	protected void processError(int what) {
		if (this.mostrarWaitMessage){
			if (dialogWait.isShowing()){
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, String.format("processError %s", what),e);
				}
			}
		}
	}

	/**
	 * Built without a Looper, so it binds to the looper of the thread creating this activity, and
	 * processOk runs before executeAsyncPost there.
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
	 * Example: processAsync(7) asks executeAsyncPre(7), then runs process(7) on a new thread.
	 * Success leads to processOk(7) and then executeAsyncPost(7); an exception leads to
	 * processError(7) instead. This variant makes no network check.
	 */
	protected final void processAsync(final int what) {
		Log.d(TAG, String.format("processAsync %s",what));
		if (!executeAsyncPre(what)) {
			return;
		}

		if (this.mostrarWaitMessage && (dialogWait == null || !dialogWait.isShowing())) {
			// A dialog still showing from an earlier call is kept, so the field always holds the one
			// on screen.
			dialogWait = new ProgressDialog(this);
			dialogWait.setIndeterminate(true);
			dialogWait.setMessage(wait_message);
			dialogWait.show();
		}		
		// The worker is kept only in a local variable, so no later code in this class can
		// interrupt it.
		Thread thread = new Thread(new Runnable(){
			public void run() {
				try{
					//We call the process method for extending
					process(what);
					handlerIntOK.sendEmptyMessage(what);					
				}catch (Exception e) {
					Log.e(TAG, String.format("processAsync %s",what), e);
					handlerIntError.sendEmptyMessage(what);				
				}
			}
		});

		thread.start();
	}

	protected boolean executeAsyncPre(){
		Log.d(TAG, "executeAsyncPre");
		return true;
	}

	protected void executeAsyncPost(){
		Log.d(TAG, "executeAsyncPost");
	}

	protected void process() throws Exception{
	}

	/**
	 * Logs, then dismisses the dialog if it is showing; it is reached only through handlerOK.
	 */
	protected void processOk(){
		Log.d(TAG, "processOk");
		if (this.mostrarWaitMessage){
			if (dialogWait.isShowing()){
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, "processOk",e);
				}
			}
		}
	}

	protected void processError(){
		if (this.mostrarWaitMessage){
			if (dialogWait.isShowing()){
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e(TAG, "processError",e);
				}
			}
		}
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
	 * When validarConexionInternet is set and no network is active, only the toast is shown.
	 * Otherwise it runs the same pre-hook, dialog and worker sequence as the int-keyed variant,
	 * without a code.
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
				dialogWait = new ProgressDialog(this);
				dialogWait.setIndeterminate(true);
				dialogWait.setMessage(wait_message);
				dialogWait.show();
			}		
			Thread thread = new Thread(new Runnable(){
			public void run() {
				try{
					//We call the process method for extending
					process();				
					// Posts 0 because the no-argument callbacks take no code.
					handlerOK.sendEmptyMessage(0);					
				}catch (Exception e) {
					Log.e(TAG, "processAsync", e);
					handlerError.sendEmptyMessage(0);				
				}
			}
		});

			thread.start();
		}
	}
	
	
	/**
	 * Requires dialogWait to be non-null, created earlier by mostrarEspera or processAsync.
	 */
	protected void ocultarEspera(){
		if (dialogWait.isShowing()){
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "ocultarEspera",e);
			}
		}
	}
	
	/**
	 * Always replaces the field with a new dialog, even if another one is still showing.
	 */
	protected void mostrarEspera(){
			dialogWait = new ProgressDialog(this);
			dialogWait.setIndeterminate(true);
			dialogWait.setMessage(wait_message);
			dialogWait.show();
	}
}
