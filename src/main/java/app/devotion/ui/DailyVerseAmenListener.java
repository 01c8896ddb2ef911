package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewDailyVerseDetailActivity;

import app.analytics.EventLogger;

public class DailyVerseAmenListener implements android.view.View.OnClickListener {
    public final NewDailyVerseDetailActivity dailyVerseDetailActivity;

    public DailyVerseAmenListener(NewDailyVerseDetailActivity dailyVerseDetailActivity) {
        this.dailyVerseDetailActivity = dailyVerseDetailActivity;
    }

    @Override
    public void onClick(View v) {
        int overlayType;
        // Navigation, recommend or devotion sources show overlay type 7; any other source,
        // including null, type 6.
        if ("navigation".equals(dailyVerseDetailActivity.source) || "recommend".equals(dailyVerseDetailActivity.source) || "devotion".equals(dailyVerseDetailActivity.source)) {
            overlayType = 7;
        } else {
            overlayType = 6;
        }
        dailyVerseDetailActivity.completePresenter.show(overlayType, null, -1);
        // Logged after the overlay is shown, tagged with the same source.
        EventLogger.getInstance().logActionEvent("verse_detail_amen", dailyVerseDetailActivity.source);
    }
}
