/*
 * Wraps another click listener so that the popup closes through cancel before the wrapped listener
 * runs; with a null listener the click only closes the popup.
 */
package app.listener;

import android.view.View;

import app.dialog.PopupDialog;

/**
 * Cancels the popup, then hands the click on.
 */
public class DialogCancelListener implements View.OnClickListener {
    public final PopupDialog popup;
    public final View.OnClickListener listener;

    public DialogCancelListener(PopupDialog popup, View.OnClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Unlike dismiss, cancel also fires the dialog's cancel listener.
        popup.dialog.cancel();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
