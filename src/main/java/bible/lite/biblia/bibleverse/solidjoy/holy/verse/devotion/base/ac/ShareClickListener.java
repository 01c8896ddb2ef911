/*
 * Handles a tap on a verse row's share button. It passes the quote and reference, joined by a
 * newline, to Analytics.shareText. One second later it shows the share count plus one through
 * ShareCountRunnable, and it posts action 2 with the verse date on a new thread.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;
import app.analytics.Analytics;
import app.devotion.ui.PostVerseActionRunnable;

public class ShareClickListener implements View.OnClickListener {
    public final DailyVerseListActivity.ViewHolder holder;
    public final VerseListResponse.DataBean.VerseBean bean;
    public final DailyVerseListActivity.VerseAdapter adapter;

    public ShareClickListener(DailyVerseListActivity.VerseAdapter adapter,
                              VerseListResponse.DataBean.VerseBean bean,
                              DailyVerseListActivity.ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Analytics.shareText(adapter.activity,
                bean.getQuote() + "\n" + bean.getQuoteRefer());
        // The handler was created on the UI thread in onCreate, so the delayed text update runs
        // there.
        adapter.activity.handler.postDelayed(new ShareCountRunnable(this), 1000);
        new Thread(new PostVerseActionRunnable(adapter.activity,
                2, bean.getDate())).start();
    }
}
