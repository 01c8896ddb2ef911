/*
 * Stores a loaded native ad on the prayer-category grid activity and then schedules the grid's ad
 * refresh. Load errors are ignored, so adBean keeps whatever it held before.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.ui.listener;

import ad.cache.AdResultListener;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerCategoryGridActivity;
import io.pritador.adsdk.object.AdBean;

/**
 * The prayer grid's native ad: once loaded it is kept on the grid and its row is scheduled.
 */
public class AdLoadListener implements AdResultListener {
    public final PrayerCategoryGridActivity activity;

    public AdLoadListener(PrayerCategoryGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady(final AdBean adBean) {
        // The field write and the scheduling run together on the UI thread, in that order, so the
        // refresh is scheduled only after adBean is set.
        activity.runOnUiThread(() -> {
            activity.adBean = adBean;
            PrayerCategoryGridActivity.scheduleAdRefresh(activity, 120);
        });
    }

    @Override
    public void onAdError(AdBean adBean, int errorCode, String errorMessage) {
    }
}
