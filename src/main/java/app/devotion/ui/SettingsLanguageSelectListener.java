/*
 * Handles a pick in a single-choice settings list. It stores the chosen entry of storedValues
 * under the key resource, shows that entry as the summary, and reapplies the context configuration
 * to the activity and the application. It then bumps the shared ConfigState counter, closes the
 * dialog and reopens the settings screen.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import app.config.ContextConfigurator;
import bible.index.ConfigState;

import io.pritador.daily_devotion.R;

import app.prefs.AppPrefs;

import yuku.afw.App;

public class SettingsLanguageSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    /**
     * Supplies storedValues and summaryText, and is finished and started anew by every accepted
     * pick.
     */
    public final SettingsActivity settingsActivity;

    public SettingsLanguageSelectListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // -1 means no item is chosen; returning false leaves the selection and the dialog as they
        // are.
        if (which == -1) return false;

        // which indexes storedValues, so the dialog items must match that array in order.
        AppPrefs.putString(this.settingsActivity.getString(R.string.tg), this.settingsActivity.storedValues[which]);
        // The summary shows the stored value itself, not the display text of the chosen item.
        this.settingsActivity.summaryText.setText(this.settingsActivity.storedValues[which]);

        // The activity and the application context both get the new configuration before the
        // shared counter is bumped.
        ContextConfigurator.apply(this.settingsActivity);
        ContextConfigurator.apply(App.context);
        ConfigState.instanceCreated.incrementAndGet();

        dialog.dismiss();

        // Restart the settings screen so the new value takes effect
        this.settingsActivity.finish();

        // Together with finish above, this replaces the screen with a fresh instance.
        Intent intent = new Intent(this.settingsActivity, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.settingsActivity.startActivity(intent);


        // True accepts the choice; by this point the dialog is already dismissed and the screen
        // replaced.
        return true;
    }
}
