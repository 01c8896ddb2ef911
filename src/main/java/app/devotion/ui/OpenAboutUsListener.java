/*
 * Click handler that starts AboutUsActivity from the held SettingsActivity.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.AboutUsActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;

import yuku.afw.App;

public class OpenAboutUsListener implements View.OnClickListener {
    public final SettingsActivity settingsActivity;

    public OpenAboutUsListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        // The explicit intent is built with the global App.context but started through
        // settingsActivity, so no intent resolution is needed to reach AboutUsActivity.
        settingsActivity.startActivity(new Intent(App.context, AboutUsActivity.class));
    }
}
