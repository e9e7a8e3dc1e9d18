/*
 * Holds a single non-cancellable wait dialog for an activity. showLoadingDialog replaces the
 * stored reference, so callers dismiss the current dialog before showing another.
 */
package net.melrobex.msoniclib.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dialogo de espera de una pantalla: uno a la vez.
 */
public class DialogUtil {

	private final Activity activity;
	private ProgressDialog dialog;

	public DialogUtil(Activity activity) {
		this.activity = activity;
	}

	public void showLoadingDialog(String message) {
		dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.show();
	}

	public void dismissLoadingDialog() {
		if (isDialogActive()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so isDialogActive returns false
		// afterwards.
		dialog = null;
	}

	public boolean isDialogActive() {
		return dialog != null && dialog.isShowing();
	}
}
