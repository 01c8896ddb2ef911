/*
 * Dialog button callback that opens the system app-details settings screen for the package in the
 * URI, started from the held VersionsActivity. ActivityNotFoundException is caught, so a device
 * with no activity for that intent gets a log entry under VersionsActivity.TAG instead of a crash.
 */
package app.devotion.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class AppSettingsOpenListener implements MaterialDialog.SingleButtonCallback {

    public final VersionsActivity versionsActivity;

    public AppSettingsOpenListener(VersionsActivity versionsActivity) {
        this.versionsActivity = versionsActivity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        try {
            Intent goToAppDetail = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.android.providers.downloads"));
            versionsActivity.startActivity(goToAppDetail);
        } catch (ActivityNotFoundException e) {
            Log.e(VersionsActivity.TAG, "opening apps setting", e);
        }
    }
}
