/*
 * On a failed page load, clears isLoading and then loads again through loadWithFilter with the
 * "NONE" filter, whichever filter was being loaded when it failed.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

import io.reactivex.functions.Consumer;

public final class DevotionLoadErrorHandler implements Consumer<Throwable> {

    public final DevotionAllListActivity activity;

    public DevotionLoadErrorHandler(DevotionAllListActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void accept(Throwable t) {
        DevotionAllListActivity activity = this.activity;
        activity.isLoading = false;
        activity.loadWithFilter("NONE");
    }
}
