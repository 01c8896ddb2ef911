/*
 * Settings row handler that opens InfoBarSettingActivity with an explicit intent and no extras.
 * The settings activity is not finished, so it stays underneath.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.InfoBarSettingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;

public class SettingsInfoBarClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsInfoBarClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent(activity, InfoBarSettingActivity.class);
        activity.startActivity(startIntent);
    }
}
