package net.melrobex.msoniclib.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.Semaphore;

import roboguice.service.RoboService;
import roboguice.util.RoboAsyncTask;

/**
 * Clase base servicios
 * 
 * @Clase ServiceBase
 * @Descripci&oacute;n: Realizar los metodos normales a todas los servicios como
 *               lo es la ejecucion de tareas en segundo plano
 * 
 */
public class ServiceBase extends RoboService {

	private static String TAG = ServiceBase.class.getName();

	/**
	 * {@link Semaphore}
	 */
	protected Semaphore available;

	/**
	 * True Validar conexion a Internet,
	 */
	protected boolean validarConexionInternet = true;

	/**
	 * True si va a usar semaforos para bloquear el uso el mas de un servicio
	 * mediante threads
	 */
	protected boolean usedSemaphore = false;

	/**
	 * Constructor
	 */
	public ServiceBase() {
		super();
	}

	/**
	 * Ejecutar callback antes de tomar la acci&oacute;n
	 * 
	 * @param accion
	 *            acci&oacute;n a tomar
	 * @return True si se debe ejecutar la acci&oacute;n
	 */
	protected boolean executeAsyncPre(int accion) {
		return true;
	}

	/**
	 * Ejecutar callback despu&eacute;s de tomar la acci&oacute;n
	 * 
	 * @param accion
	 */
	protected void executeAsyncPost(int accion) {

	}

	/**
	 * Ejecutar proceso asincr&oacute;no
	 * 
	 * @param accion
	 *            acci&oacute;n a ejecutar
	 * @throws Exception
	 *             generic Exception
	 */
	protected void process(int accion) throws Exception {

	}

	/**
	 * Acci&oacute;n a tomar tras el llamado a la acci&oacute;n que se ejecuta
	 * de manera asincr&oacute;nica satisfactoriamente
	 * 
	 * @param accion
	 *            acci&oacute;n a ejecutar
	 */
	protected void processOk(int accion) {

	}

	/**
	 * Acci&oacute;n a tomar en caso de presentarse un error en la acci&oacute;n
	 * realizada de manera asincr&oacute;na
	 * 
	 * @param accion
	 *            acci&oacute;n a ejecutar
	 */
	protected void processError(int accion) {

	}

	/**
	 * Ejecutar una acci&oacute;n de manera asincr&oacute;na
	 * 
	 * @param accion
	 *            acci&oacute;n a ejecutar
	 */
	protected final void processAsync(final int accion) {
		// The check runs only when validarConexionInternet is true. With no network the action is
		// dropped without any call to executeAsyncPre, process or processError, so callers get no
		// error callback.
		if (!this.validarConexionInternet || this.isNetworkAvailable()) {
			// When executeAsyncPre returns false no task is created, and neither processOk nor
			// processError is called for this action.
			if (this.executeAsyncPre(accion)) {
				final RoboAsyncTask<String> tarea = new RoboAsyncTask<String>(
						this) {

					@Override
					public String call() throws Exception {
						Log.d(TAG, "call:" + String.valueOf(accion));
						CheckGC("tarea_tarea");
						Log.d(TAG, "calling:" + String.valueOf(accion));

						// Runs inside the task's call(), off the calling thread. CheckGC before
						// and after means every action forces a finalization and a collection
						// twice.
						process(accion);

						CheckGC("tarea_tarea_end");
						return null;
					}

					@Override
					protected void onSuccess(String result) {
						Log.d(TAG, "called:" + String.valueOf(accion));
						// Reached only when process returned without throwing. The String result
						// is always null and is ignored.
						processOk(accion);
					}

					@Override
					protected void onException(Exception e) {
						// Any exception from process lands here, logged with the action number,
						// before processError gets the same number.
						Log.e(TAG, "processAsync:" + String.valueOf(accion), e);
						processError(accion);
					}

					@Override
					protected void onFinally() {
						executeAsyncPost(accion);
					}
				};
				tarea.execute();
			}

		}
	}

	/**
	 * Ejecutar callback antes de tomar la acci&oacute;n
	 * 
	 * @return True si se debe ejecutar la acci&oacute;n
	 */
	protected boolean executeAsyncPre() {
		return true;
	}

	/**
	 * Ejecutar callback despu&eacute;s de tomar la acci&oacute;n
	 */
	protected void executeAsyncPost() {

	}

	/**
	 * Ejecutar proceso asincr&oacute;no
	 * 
	 * @throws Exception
	 *             generic Exception
	 */
	protected void process() throws Exception {

	}

	/**
	 * process ok
	 */
	protected void processOk() {

	}

	/**
	 * process error
	 */
	protected void processError() {

	}

	/**
	 * Ejecutar una acci&oacute;n de manera asincr&oacute;na
	 */
	protected final void processAsync() {
		if (!this.validarConexionInternet || this.isNetworkAvailable()) {
			// Same flow as the int variant, but without the action number or the CheckGC calls.
			if (this.executeAsyncPre()) {
				final RoboAsyncTask<String> tarea = new RoboAsyncTask<String>(
						this) {

					@Override
					public String call() throws Exception {
						process();
						return null;
					}

					@Override
					protected void onSuccess(String result) {
						processOk();
					}

					@Override
					protected void onException(Exception e) {
						Log.e(TAG, "processAsync:", e);
						processError();
					}

					@Override
					protected void onFinally() {
						executeAsyncPost();
					}
				};
				tarea.execute();
			}

		}
	}

	/**
	 * Determinar si el equipo se encuentra actualmente conectado a Internet
	 * 
	 * @return True Se detecta que el equipo se encuentra conectado a Internet
	 */

	public boolean isNetworkAvailable() {

		ConnectivityManager connectivity = (ConnectivityManager) this
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		boolean respuesta;

		// A null active network means no connection. A network that is still connecting counts as
		// available.
		if (connectivity.getActiveNetworkInfo() == null
				|| !connectivity.getActiveNetworkInfo().isConnectedOrConnecting()) {
			respuesta = false;
			Log.v(this.getClass().getCanonicalName(),
					"Internet Connection Not Present");
		} else {
			respuesta = true;
		}
		return respuesta;

	}

	/**
	 * onBind
	 * 
	 * @param arg0
	 *            intent
	 * @return null
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service can only be started.
		return null;
	}

	/**
	 * CheckGC
	 * @param FunctionName
	 */
	protected void CheckGC(String FunctionName) {
		long totalMemory = 0;
		long freeMemory = 0;
		long maxMemory = 0;

		long percentage = 0;

		freeMemory = Runtime.getRuntime().freeMemory();
		maxMemory = Runtime.getRuntime().maxMemory();
		totalMemory = Runtime.getRuntime().totalMemory();
		// Share of the heap currently allocated that is in use. For example, total 64 MB and free
		// 16 MB gives 48*100/64 = 75.
		percentage = (((totalMemory - freeMemory) * 100) / totalMemory);

		Log.i(TAG, FunctionName + "Before Memorypercentage" + percentage
				 + "% VmtotalMemory[" + totalMemory + "] VmfreeMemory[" + freeMemory
				 + "] VmmaxMemory[" + maxMemory + "] ");
		// Finalization runs before gc so the second reading can include objects freed by
		// finalizers. gc is only a request, so the "After" numbers may not change.
		System.runFinalization();
		System.gc();

		freeMemory = Runtime.getRuntime().freeMemory();
		maxMemory = Runtime.getRuntime().maxMemory();
		totalMemory = Runtime.getRuntime().totalMemory();
		percentage = (((totalMemory - freeMemory) * 100) / totalMemory);

		Log.i(TAG, FunctionName + "_After Memorypercentage" + percentage
				 + "% VmtotalMemory[" + totalMemory + "] VmfreeMemory[" + freeMemory
				 + "] VmmaxMemory[" + maxMemory + "] ");
	}
}
