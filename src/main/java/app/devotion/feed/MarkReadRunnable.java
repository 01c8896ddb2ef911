/*
 * Calls notifyDataSetChanged, which rebinds every row rather than one; it must run on the main
 * thread.
 */
package app.devotion.feed;

/**
 * Redraws the feed after a devotion was marked read, greying its row.
 */
public class MarkReadRunnable implements Runnable {
    public final DevotionFeedAdapter adapter;

    public MarkReadRunnable(DevotionFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
