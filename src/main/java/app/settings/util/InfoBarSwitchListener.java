package app.settings.util;

import android.content.Intent;
import android.widget.CompoundButton;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.InfoBarSettingActivity;

import io.pritador.daily_devotion.R;

import app.prefs.AppPrefs;

/**
 * Saves the switch state under the R.string.tv key, then starts or stops PersisterService to
 * match.
 */
public class InfoBarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * PersisterService by name: the settings screens are built before the notification code the
     * service needs.
     */
    public static final String PERSISTER_SERVICE = "bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister.PersisterService";
    public final InfoBarSettingActivity activity;

    public InfoBarSwitchListener(InfoBarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String pref = this.activity.getString(R.string.tv);
        // The preference is written before the service call, so it is saved even if starting the
        // service throws.
        AppPrefs.setBoolean(pref, isChecked);
        if (isChecked) {
            InfoBarSettingActivity infoBarSettingActivity = this.activity;
            Intent intent = new Intent().setClassName(infoBarSettingActivity, PERSISTER_SERVICE);
            intent.setAction("start_persister");
            // Both directions go through startService with an action string. PersisterService must
            // recognise "start_persister" and "stop_persister" exactly.
            infoBarSettingActivity.startService(intent);
        } else {
            InfoBarSettingActivity infoBarSettingActivity = this.activity;
            Intent intent = new Intent().setClassName(infoBarSettingActivity, PERSISTER_SERVICE);
            intent.setAction("stop_persister");
            infoBarSettingActivity.startService(intent);
        }
    }
}
