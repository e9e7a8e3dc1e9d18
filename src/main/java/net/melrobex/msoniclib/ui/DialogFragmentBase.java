/*
 * Runs a subclass's work for a dialog fragment on a new thread and posts the outcome to Handlers.
 * The OK and error Handlers call processOk or processError and then executeAsyncPost on the thread
 * that created the fragment. The int-keyed processAsync passes the caller's code through as the
 * message's what. The no-argument one first checks connectivity and posts 0. Dialogs, toasts and
 * the connectivity check all go through getActivity(), so they need the fragment to be attached. A
 * shared dialogWait field holds the progress dialog these paths show and dismiss.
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
import com.google.inject.Key;
import com.google.inject.Provider;

import java.util.HashMap;

import roboguice.event.EventManager;
import roboguice.fragment.RoboDialogFragment;

public class DialogFragmentBase extends RoboDialogFragment {

	protected EventManager eventManager;
	protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();
	protected String wait_message;
	protected String error_not_network_message;
	protected String error_generico_process;
	/**
	 * Read only by the no-argument processAsync, which shows a toast instead of starting work when
	 * this is true and no network is active.
	 */
	protected boolean validarConexionInternet = true;
	protected boolean mostrarWaitMessage = true;
	/**
	 * Null until processAsync or mostrarEspera creates it; processOk and processError call
	 * isShowing on it whenever mostrarWaitMessage is true.
	 */
	protected ProgressDialog dialogWait;
	
	@Inject protected Provider<Context> contextProvider;
	

    /**
     * The three message strings are assigned only here, so they stay null until a subclass calls
     * this, before wait_message or the network toast is used.
     */
    protected void inicializarRecursos() {	
        error_not_network_message = "Por favor, verifica tu conexión de datos o intenta en unos minutos.";
        wait_message = "Por favor, espera un momento.";
        error_generico_process = "Ocurrio un error al procesar la  operación, por favor vuelve a intentar.";
    }

	/**
	 * Returning false stops processAsync(what) before any dialog is shown or thread started.
	 */
	protected boolean executeAsyncPre(int what){
		return true;
	}
	
	protected void executeAsyncPost(int what){
	}
	
	/**
	 * Runs on the worker thread; any exception it throws routes the same what to handlerIntError.
	 */
	protected void process(int what) throws Exception{
	}
	
	/**
	 * Runs from handlerIntOK; a failed dismiss is caught and logged so executeAsyncPost(what)
	 * still follows.
	 */
	protected void processOk(int what){
		if (this.mostrarWaitMessage){
			if (dialogWait.isShowing()){
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e("ActivityBase", "processOk",e);
				}
			}
		}
	}
	
	protected void processError(int what){
		if (this.mostrarWaitMessage){
			if (dialogWait.isShowing()){
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e("ActivityBase", "processOk",e);
				}
			}
		}
	}
	
	/**
	 * Built without a Looper, so it binds to the looper of the thread creating this fragment, and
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
	 * Example: processAsync(5) asks executeAsyncPre(5), then runs process(5) on a new thread.
	 * Success gives processOk(5) and then executeAsyncPost(5). This variant makes no network
	 * check.
	 */
	protected final void processAsync(final int what){		
		
		if (!executeAsyncPre(what)) {			
			return;
		}
		
		// Reuses a dialog that is still showing. No cancel listener is attached here, so
		// cancelling the dialog does not interrupt the worker.
		if (this.mostrarWaitMessage && (dialogWait == null || !dialogWait.isShowing())) {
			dialogWait = new ProgressDialog(DialogFragmentBase.this.getActivity());
			dialogWait.setIndeterminate(true);
			dialogWait.setMessage(wait_message);
			dialogWait.show();
		}
    	// The thread is kept only in a local variable, so nothing in this class can interrupt it
    	// later.
    	Thread thread = new Thread(new Runnable(){
				public void run() {
					try{
						//We call the process method for extending
						process(what);
						handlerIntOK.sendEmptyMessage(what);					
					}catch (Exception e) {
						Log.e("ActivityBase", "processAsync:" + String.valueOf(what), e);
						handlerIntError.sendEmptyMessage(what);				
					}
				}
			});
	    	
    	thread.start();
	}	
	
	protected boolean executeAsyncPre(){
		return true;
	}
	
	protected void executeAsyncPost(){
	}
	
	protected void process() throws Exception{
	}
	
	protected void processOk(){
		if (this.mostrarWaitMessage){
			if (dialogWait.isShowing()){
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
					Log.e("ActivityBase", "processOk",e);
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
					Log.e("ActivityBase", "processOk",e);
				}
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
	
	/**
	 * Checks connectivity first when validarConexionInternet is set, then runs the pre-hook,
	 * dialog and worker sequence with no code.
	 */
	protected final void processAsync(){	
		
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
				dialogWait = new ProgressDialog(getActivity());
				dialogWait.setIndeterminate(true);
				dialogWait.setMessage(wait_message);
				dialogWait.show();
			}		
			Thread thread = new Thread(new Runnable(){
			public void run() {
				try{
					//We call the process method for extending
					process();				
					// The what of 0 carries nothing; handlerOK ignores it.
					handlerOK.sendEmptyMessage(0);					
				}catch (Exception e) {
					Log.e("ActivityBase", "processAsync", e);
					handlerError.sendEmptyMessage(0);				
				}
			}
		});
	
			thread.start();
		}
	}

	public void showToast(CharSequence message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP|Gravity.LEFT, 0, 0);
		toast.show();
	}

	/**
	 * True only when an active network exists and is connected or connecting; a null active
	 * NetworkInfo logs and returns false.
	 */
	public boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager 
					  = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean respuesta = true; 
			if (connectivityManager.getActiveNetworkInfo() != null 
					&& connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
				respuesta = true;
			}
			else {
				respuesta = false; 
				Log.v(getClass().getCanonicalName(), "Internet Connection Not Present");
			}
			return respuesta;
	}
	
	/**
	 * Requires dialogWait to be non-null, created earlier by mostrarEspera or processAsync.
	 */
	protected void ocultarEspera(){
		if (dialogWait.isShowing()){
			try {
				dialogWait.dismiss();
			} catch (Exception e) {
				Log.e("ActivityBase", "processOk",e);
			}
		}
	}
	
	/**
	 * Always replaces the field with a new dialog, even if another one is still showing.
	 */
	protected void mostrarEspera(){
			dialogWait = new ProgressDialog(getActivity());
			dialogWait.setIndeterminate(true);
			dialogWait.setMessage(wait_message);
			dialogWait.show();
	}	
	
}
