/*
 * Switch listener that saves the new checked state under the preference key from R.string.tv, then
 * tells PersisterService to start or stop. Both directions go through startService with a
 * "start_persister" or "stop_persister" action, so stopping is also requested through an intent
 * the service receives.
 */
package app.settings.util;

import android.content.Intent;
import android.widget.CompoundButton;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.InfoBarSettingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister.PersisterService;

import io.pritador.daily_devotion.R;

import app.prefs.AppPrefs;

public class InfoBarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Activity used both to look up the preference key and to send the service intents.
     */
    public final InfoBarSettingActivity activity;

    public InfoBarSwitchListener(InfoBarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String pref = this.activity.getString(R.string.tv);
        AppPrefs.setBoolean(pref, isChecked);
        if (isChecked) {
            InfoBarSettingActivity infoBarSettingActivity = this.activity;
            Intent intent = new Intent(infoBarSettingActivity, PersisterService.class);
            intent.setAction("start_persister");
            infoBarSettingActivity.startService(intent);
        } else {
            InfoBarSettingActivity infoBarSettingActivity = this.activity;
            Intent intent = new Intent(infoBarSettingActivity, PersisterService.class);
            intent.setAction("stop_persister");
            infoBarSettingActivity.startService(intent);
        }
    }
}
