/*
 * Shows stock alert dialogs with one or two buttons, each call building and showing a new dialog
 * on the given context, which must be able to host a window, such as an activity.
 */
package net.melrobex.msoniclib.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class MessageBox {

	public static void showSimpleDialog(Context context, String title, String message, String okText,
			OnClickListener okListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener).show();
	}

	public static void showConfirmDialog(Context context, String title, String message, String yesText,
			OnClickListener yesListener, String noText, OnClickListener noListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(yesText, yesListener).setNegativeButton(noText, noListener).show();
	}
}
