/*
 * Sends one labeled analytics event per call through the shared EventLogger instance; the caller
 * measures the time and formats the milliseconds as text.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.analytics;

import android.content.Context;

import app.analytics.EventLogger;

/**
 * Reports how long a page was open: the "page_time" event with the page as its action and the
 * milliseconds as its label.
 */
public class PageTimeReporter {
    public static void report(Context context, String page, String millisText) {
        EventLogger.getInstance().logLabeledEvent("page_time", page, millisText);
    }
}
