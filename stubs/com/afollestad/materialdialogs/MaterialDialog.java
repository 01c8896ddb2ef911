// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core), whose support-library
// dependencies are not served and cannot stand beside androidx: the members the project calls.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;

public class MaterialDialog extends Dialog {
    public MaterialDialog(Context context) {
        super(context);
    }
}
