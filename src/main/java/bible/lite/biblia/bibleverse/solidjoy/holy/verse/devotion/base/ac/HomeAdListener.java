/*
 * Passes an ad-cache result on to NewMainActivity.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import ad.cache.AdResultListener;
import io.pritador.adsdk.object.AdBean;

/**
 * The home screen's full-screen ad: once loaded it is kept on the activity and shown; a failed load
 * shows nothing.
 */
public class HomeAdListener implements AdResultListener {
    public final NewMainActivity activity;

    public HomeAdListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady(AdBean adBean) {
        // The callback can arrive on any thread, so both steps go through runOnUiThread. setAdBean
        // runs first because showAd gets only the activity.
        activity.runOnUiThread(() -> {
            activity.setAdBean(adBean);
            NewMainActivity.showAd(activity);
        });
    }

    @Override
    public void onAdError(AdBean adBean, int code, String message) {
    }
}
