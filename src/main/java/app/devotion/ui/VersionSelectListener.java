/*
 * Single-choice dialog callback that records the picked version. The chosen index is looked up in
 * versionNames, stored on the activity's VersionController and saved in AppPrefs under the key
 * from string resource sq. The controller then refreshes and the dialog closes.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import io.pritador.daily_devotion.R;

import java.util.List;

import app.prefs.AppPrefs;

public class VersionSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    public final VersionsActivity versionsActivity;
    /**
     * A raw list read by position, with each entry cast to String, so its order must match the
     * dialog's items.
     */
    public final List versionNames;

    public VersionSelectListener(VersionsActivity versionsActivity, List versionNames) {
        this.versionsActivity = versionsActivity;
        this.versionNames = versionNames;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // An index of -1 is skipped: no state changes and the dialog is not dismissed.
        if (which != -1) {
            final VersionsActivity.VersionController versionController = versionsActivity.versionController;
            String selectedVersionName = (String) versionNames.get(which);
            versionController.selectedVersion = selectedVersionName;
            AppPrefs.putString(versionsActivity.getString(R.string.sq), selectedVersionName);
            versionController.refresh();
            dialog.dismiss();
        }
        // Returns true in both cases, so the dialog accepts the selection.
        return true;
    }
}
