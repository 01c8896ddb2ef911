/*
 * Shows an input dialog for a display name, prefilled from the name stored in AppPrefs. OK stores
 * the trimmed text, or removes the stored value when it is empty, and logs a labeled analytics
 * event with the locale. Cancel clears the stored name. The dialog is built on the first show()
 * and reused afterwards, and the callback hears when it is shown and dismissed.
 */
package app.donate.billing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.analytics.EventLogger;
import app.prefs.AppPrefs;

import io.pritador.daily_devotion.R;

import java.util.Locale;

public class NameDialog {

    public Context context;
    public NameDialogCallback callback;
    public AlertDialog dialog;
    public EditText input;
    /**
     * In-memory copy of the stored name, refreshed by saveName and used to prefill the input on
     * each show().
     */
    public String name;

    public NameDialog(Context ctx, NameDialogCallback callback) {
        context = ctx;
        this.callback = callback;

        name = AppPrefs.getString(ctx.getString(R.string.ta));
    }

    /**
     * Null or empty input removes the preference key; otherwise the value is saved and logged with
     * a label like "en_US" built from the default locale's language and country.
     */
    public static void saveName(NameDialog self, String name) {
        self.name = name;
        if(!TextUtils.isEmpty(name)) {
            AppPrefs.putString(self.context.getString(R.string.ta), self.name);
            EventLogger.getInstance().logLabeledEvent("donate_set_name",
                    name, Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        }
        else {
            AppPrefs.remove(self.context.getString(R.string.ta));
        }
    }

    public void show() {
        // Builds the view, buttons and listeners only once; later calls reuse the same dialog and
        // input field.
        if (dialog == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.gy, null, false);
            input = view.findViewById(R.id.m_);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(context.getResources().getString(R.string.g1))
                    .setView(view)
                    .setPositiveButton(context.getResources().getString(R.string.dn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Text is trimmed first, so an entry of only spaces becomes empty and
                            // clears the stored name.
                            NameDialog.saveName(NameDialog.this, input.getText().toString().trim());
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.b9), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveName(NameDialog.this,null);
                        }
                    });

            dialog = builder.create();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    if (callback != null) {
                        callback.onDialogShown();
                    }

                    // The soft keyboard request is posted 200 ms later instead of being made at
                    // once inside onShow.
                    input.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }, 200);

                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDialogDismissed();
                    }
                }
            });
        }

        // Guards against a second show while open; the text is reset from the stored name on each
        // fresh show, dropping unsaved edits.
        if (!dialog.isShowing()) {
            input.setText(name);
            dialog.show();
        }
    }

    public interface NameDialogCallback {
        void onDialogShown();

        void onDialogDismissed();
    }
}
