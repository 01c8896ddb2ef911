/*
 * Row click in the versions list. It selects the row's version on VersionsActivity, refreshes the
 * list, logs "used" with the entry label and then closes the screen. The entry must be a
 * SelectedVersionEntry or the cast throws; a null entry is logged with an empty label.
 */
package app.devotion.ui;

import android.view.View;

import app.preset.source.DataSource;
import app.preset.source.SelectedVersionEntry;
import app.analytics.Analytics;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;

public class VersionChoiceClickListener implements View.OnClickListener {
    public final VersionsActivity.VersionAdapter parent;
    public final DataSource entry;

    public VersionChoiceClickListener(VersionsActivity.VersionAdapter parent, DataSource entry) {

        this.parent = parent;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        VersionsActivity.selectVersion(parent.versionsActivity, (SelectedVersionEntry) entry);
        parent.notifyDataSetChanged();
        Analytics.logEvent(parent.versionsActivity, "used", entry != null ? entry.label : "");
        parent.versionsActivity.finish();
    }
}
