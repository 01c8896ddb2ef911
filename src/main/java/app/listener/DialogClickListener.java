/*
 * Wraps another click listener so that the popup closes through dismiss before the wrapped
 * listener runs; with a null listener the click only closes the popup.
 */
package app.listener;

import android.view.View;

import app.dialog.PopupDialog;

/**
 * Closes the popup, then hands the click on.
 */
public class DialogClickListener implements View.OnClickListener {
    public final PopupDialog popup;
    public final View.OnClickListener listener;

    public DialogClickListener(PopupDialog popup, View.OnClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // dismiss skips the dialog's cancel listener, which the cancel in DialogCancelListener
        // would fire.
        popup.dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
