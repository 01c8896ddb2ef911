/*
 * Share handler on the settings screen. It passes Analytics.shareText the z7 string, followed by a
 * newline and the share link.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;

import app.analytics.Analytics;

import io.pritador.daily_devotion.R;

public class SettingsShareClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsShareClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The newline puts the link on its own line after the message text.
        Analytics.shareText(activity, activity.getString(R.string.z7)
                + "\nhttps://share.example/get");
    }
}
