/*
 * Ad callbacks for the welcome screen. A ready ad is handed to AdLoadRunnable and an error
 * triggers WelcomeResetRunnable. Both go through runOnUiThread, so they run on the main thread
 * whichever thread reports the ad.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity;

import ad.cache.AdResultListener;

import io.pritador.adsdk.object.AdBean;

public class WelcomeAdListener implements AdResultListener {
    public final WelcomeActivity activity;

    public WelcomeAdListener(WelcomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdReady(AdBean adBean) {
        activity.runOnUiThread(new AdLoadRunnable(this, adBean));
    }

    @Override
    public void onAdError(AdBean adBean, int i, String s) {
        activity.runOnUiThread(new WelcomeResetRunnable(this));
    }
}
