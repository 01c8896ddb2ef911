/*
 * Shows the info-bar switch in its stored state and hands every toggle to InfoBarSwitchListener.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base;

import android.os.Bundle;
import android.widget.CompoundButton;

import app.prefs.AppPrefs;
import app.settings.util.InfoBarSwitchListener;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import io.pritador.daily_devotion.R;

/**
 * The info-bar setting: one switch for the devotion kept in the notification bar, stored under
 * R.string.tv (on unless turned off, as PersisterService reads it); turning it starts or stops
 * PersisterService.
 */
public class InfoBarSettingActivity extends BaseActivity {
    public CompoundButton infoBarSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_bar_setting);
        infoBarSwitch = findViewById(R.id.info_bar_switch);
        // Defaults to true when the key was never written, so a fresh install shows the switch on.
        infoBarSwitch.setChecked(AppPrefs.getBoolean(getString(R.string.tv), true));
        // The listener is attached after setChecked, so showing the stored state does not itself
        // start or stop anything.
        infoBarSwitch.setOnCheckedChangeListener(new InfoBarSwitchListener(this));
    }
}
