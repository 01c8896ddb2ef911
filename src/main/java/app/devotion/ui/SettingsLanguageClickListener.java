package app.devotion.ui;

import android.view.View;

import androidx.core.content.ContextCompat;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import io.pritador.daily_devotion.R;

import java.util.Arrays;

import app.prefs.AppPrefs;

public class SettingsLanguageClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsLanguageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Looks up the stored value in storedValues to find the entry to preselect. A value
        // missing from the list gives index -1.
        String language = AppPrefs.getStringPref(R.string.tg, R.string.tm);
        int index = Arrays.asList(activity.storedValues).indexOf(language);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(activity.getString(R.string.th));
        builder.titleColor(ContextCompat.getColor(activity, R.color.ao));
        builder.contentColor(ContextCompat.getColor(activity, R.color.au));
        // displayLabels and storedValues must stay in the same order, because an index found in
        // one preselects an item in the other.
        builder.items(activity.displayLabels);
        SettingsLanguageSelectListener listener = new SettingsLanguageSelectListener(activity);
        builder.itemsCallbackSingleChoice(index, listener);
        builder.alwaysCallSingleChoiceCallback();
        builder.show();
    }
}
