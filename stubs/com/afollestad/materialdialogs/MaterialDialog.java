// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core), whose support-library
// dependencies are not served and cannot stand beside androidx: the members the project calls.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

public class MaterialDialog extends Dialog {
    protected final Builder builder;
    protected EditText input;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    /** The text field of an input dialog, or null. */
    public EditText getInputEditText() {
        return input;
    }

    public static class Builder {
        protected final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }
    }
}
