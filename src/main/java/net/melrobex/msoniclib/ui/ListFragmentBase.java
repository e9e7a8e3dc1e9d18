/*
 * Runs subclass work on a background thread for a list fragment, following the same hook sequence
 * as FragmentBase. The wait indicator is handled by a DialogUtil created in onActivityCreated.
 * processAsync and processAsync(int) call the pre hook, ask dialogUtilProcess to show its loading
 * dialog and start process on a new thread. They then post to the OK or error handler, which calls
 * processOk or processError and then executeAsyncPost. Debug logging is switched by a shared
 * preference read at the same moment the helper is built.
 */
package net.melrobex.msoniclib.ui;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Provider;

import net.melrobex.msoniclib.util.DialogUtil;

import roboguice.fragment.RoboListFragment;

public class ListFragmentBase extends RoboListFragment {
    private static String TAG = ListFragmentBase.class.getCanonicalName();

    @Inject
    protected Provider<Context> contextProvider;

    protected ProgressDialog dialogWait;

    /**
     * Texts for the no-network toast and the loading dialog; subclasses can replace them before
     * calling processAsync.
     */
    protected String error_not_network_message = "Por favor, verifica tu conexión de datos o intenta en unos minutos.";
    protected String wait_message = "Por favor, espera un momento.";
    protected String error_generico_process = "Ocurrio un error al procesar la  operación, por favor vuelve a intentar.";

    /**
     * validarConexionInternet only affects processAsync(); mostrarWaitMessage decides whether the
     * helper's loading dialog is shown and dismissed.
     */
    protected boolean validarConexionInternet = true;
    protected boolean mostrarWaitMessage = true;
    /**
     * Both are set in onActivityCreated; until then the helper is null and isDebug stays false.
     */
    DialogUtil dialogUtilProcess = null;
    boolean isDebug = false;

    /**
     * Injected by RoboGuice and read only for the debug flag.
     */
    @Inject
    private SharedPreferences sharedPreferences;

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
        // network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
                Service.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            respuesta = true;
        } else {
            Log.v(TAG, "Internet Connection Not Present");
            respuesta = false;
        }
        return respuesta;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the hosting activity; the preference AP_LOGCAT_KEY defaults
        // to false when absent.
        dialogUtilProcess = new DialogUtil(getActivity());
        isDebug = sharedPreferences.getBoolean("AP_LOGCAT_KEY", false);

    }

    /**
     * Runs on the calling thread before any dialog or thread; returning false skips both.
     */
    protected boolean executeAsyncPre(final int accion) {
        if (isDebug)
            Log.d(TAG, String.format("executeAsyncPre %s", accion));
        return true;
    }

    protected void executeAsyncPost(final int accion) {
        if (isDebug)
            Log.d(TAG, String.format("executeAsyncPost %s", accion));
    }

    /**
     * Runs on the worker thread; an exception routes the result to processError instead of
     * processOk.
     */
    protected void process(final int accion) throws Exception {
        if (isDebug) {
            Log.d(TAG, String.format("process %s", accion));
        }
    }

    protected void processOk(final int accion) {

        // Calls dismissLoadingDialog without first asking isDialogActive; the null check keeps
        // calls made before onActivityCreated from touching the helper.
        if (mostrarWaitMessage) {
            if (dialogUtilProcess != null) {
                dialogUtilProcess.dismissLoadingDialog();
            }
            if (isDebug) {
                Log.d(TAG,
                        String.format("processOk %s:%s", accion,
                                Integer.toHexString(dialogUtilProcess.hashCode())));
            }
        }

    }

    /**
     * Same dismissal as processOk(int), reached when process(accion) threw.
     */
    protected void processError(final int accion) {
        if (mostrarWaitMessage) {
            if (isDebug) {
                Log.d(TAG,
                        String.format("processError %s:%s", accion,
                                Integer.toHexString(dialogUtilProcess.hashCode())));
            }
            if (dialogUtilProcess != null) {
                dialogUtilProcess.dismissLoadingDialog();
            }
        }

    }

    /**
     * Created with the no-argument constructor, so messages are delivered on the looper of the
     * thread that builds the fragment. msg.what carries the action code, so processAsync(3) ends
     * in processError(3) and then executeAsyncPost(3) if process(3) throws.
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
        // Logged regardless of isDebug; this variant does not check connectivity.
        Log.d(TAG, String.format("processAsync %s", accion));

        if (executeAsyncPre(accion)) {

            if (mostrarWaitMessage) {
                if (isDebug) {
                    Log.d(TAG,
                            String.format("processAsync %s:%s", accion,
                                    Integer.toHexString(dialogUtilProcess.hashCode())));
                }
                // Shows the dialog without checking isDialogActive, unlike processAsync().
                if (dialogUtilProcess != null) {
                    dialogUtilProcess.showLoadingDialog(wait_message);
                }
            }

            // Unhandled exceptions in process(accion) are caught here, so exactly one of the two
            // handlers receives each run.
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
        if (isDebug)
            Log.d(TAG, "executeAsyncPre");
        return true;
    }

    protected void executeAsyncPost() {
        if (isDebug)
            Log.d(TAG, "executeAsyncPost");
    }

    protected void process() throws Exception {

    }

    protected void processOk() {
        if (isDebug)
            Log.d(TAG, "processOk");
        if (mostrarWaitMessage) {
            if (isDebug)
                Log.d(TAG,
                        String.format("processOk:dismissLoadingDialog:%s",
                                Integer.toHexString(dialogUtilProcess.hashCode())));
            if (dialogUtilProcess != null) {
                dialogUtilProcess.dismissLoadingDialog();
            }
        }

    }

    /**
     * Like processOk(), this does nothing to the dialog before onActivityCreated.
     */
    protected void processError() {

        if (mostrarWaitMessage) {
            if (isDebug)
                Log.d(TAG,
                        String.format("processError:dismissLoadingDialog:%s",
                                Integer.toHexString(dialogUtilProcess.hashCode())));
            if (dialogUtilProcess != null) {
                dialogUtilProcess.dismissLoadingDialog();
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
                if (mostrarWaitMessage) {
                    if (isDebug)
                        Log.d(TAG,
                                String.format("processAsync:showLoadingDialog:%s",
                                        Integer.toHexString(dialogUtilProcess.hashCode())));
                    if (dialogUtilProcess != null) {
                        // Skipped when the helper reports an active dialog, so a call made
                        // meanwhile reuses it and the first completion dismisses it.
                        if (!dialogUtilProcess.isDialogActive()) {
                            dialogUtilProcess.showLoadingDialog(wait_message);
                        }
                    }
                }

                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            process();
                            // The message code is always 0, since the no-argument handlers do not
                            // read it.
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
     * Dismisses regardless of mostrarWaitMessage, for callers that show and hide the dialog by
     * hand.
     */
    protected void ocultarEspera() {
        if (isDebug)
            Log.d(TAG, String.format("ocultarEspera:%s", Integer.toHexString(dialogUtilProcess.hashCode())));
        if (dialogUtilProcess != null) {
            dialogUtilProcess.dismissLoadingDialog();
        }
    }

    /**
     * Expects onActivityCreated to have run, since dialogUtilProcess is used here without a null
     * check; shows only when no dialog is active.
     */
    protected void mostrarEspera() {
        if (isDebug)
            Log.d(TAG, String.format("mostrarEspera:%s", Integer.toHexString(dialogUtilProcess.hashCode())));
        if (!dialogUtilProcess.isDialogActive()) {
            dialogUtilProcess.showLoadingDialog(wait_message);
        }
    }

}
