/*
 * Font button handler for the reading screen. On the first tap it creates the FontSheet and caches
 * it on the activity, and later taps show that same sheet again. Each tap logs read_cli_font with
 * the activity's fromPage.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import app.analytics.EventLogger;
import app.highlight.action.FontSheet;

public class ReadingFontListener implements android.view.View.OnClickListener {
    public final NewReadingActivity readingActivity;

    public ReadingFontListener(NewReadingActivity readingActivity) {
        this.readingActivity = readingActivity;
    }

    @Override
    public void onClick(View view) {
        if (readingActivity.fontSheet == null) {
            // The sheet is built once from the activity's readerSettings and a ThemeApplier bound
            // to the activity.
            readingActivity.fontSheet = new FontSheet(readingActivity, readingActivity.readerSettings, new ThemeApplier(readingActivity));
            readingActivity.fontSheet.show();
        } else {
            readingActivity.fontSheet.show();
        }
        EventLogger.getInstance().logActionEvent("read_cli_font", readingActivity.fromPage);
    }
}
