/*
 * Callback for a dialog's result code, position and entered text.
 */
package net.melrobex.msoniclib.ui;

public interface OnDatePickerFragment {
    public final static int DIALOG_OK = 0;
    public final static int DIALOG_CANCEL = 1;

    void onFinishEditDialog(int result, int position, String inputText);
}
