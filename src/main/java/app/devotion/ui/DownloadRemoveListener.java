/*
 * Dialog button callback that removes a version. It deletes the version from the DevotionHelper
 * repository by the entry's name, then broadcasts ACTION_VERSIONS_CHANGED through the application.
 */
package app.devotion.ui;

import android.content.Intent;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.preset.source.SelectedVersionEntry;
import app.settings.util.DevotionHelper;

public class DownloadRemoveListener implements MaterialDialog.SingleButtonCallback {
    /**
     * The entry whose name selects the version to delete when the button is pressed.
     */
    public final SelectedVersionEntry targetItem;

    public DownloadRemoveListener(VersionsActivity versionsActivity, SelectedVersionEntry targetItem) {
        this.targetItem = targetItem;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        DevotionHelper.getRepository().deleteVersion(targetItem.getName());
        // ACTION_VERSIONS_CHANGED is broadcast through the application after removal so receivers can
        // refresh.
        App.getInstance().sendBroadcast(new Intent(VersionsActivity.ACTION_VERSIONS_CHANGED));
    }
}
