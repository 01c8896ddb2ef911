/*
 * Single-method callback that receives the MaterialDialog through onShow.
 */
package app.dialog.config;

import com.afollestad.materialdialogs.MaterialDialog;

public interface DialogCallback {
    void onShow(MaterialDialog dialog);
}
