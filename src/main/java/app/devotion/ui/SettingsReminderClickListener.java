/*
 * Settings row handler that opens ReminderSettingActivity with an explicit intent and no extras.
 * The settings activity is not finished, so it stays underneath.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.ReminderSettingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;

public class SettingsReminderClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsReminderClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent remindIntent = new Intent(activity, ReminderSettingActivity.class);
        activity.startActivity(remindIntent);
    }
}
