/*
 * Hands a finished app-open ad load to the welcome screen. It reaches the WelcomeActivity through
 * the listener it was built with, clears the activity's loading flag, stores the ad and then asks
 * the activity to try showing it.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity;

import io.pritador.adsdk.object.AdBean;

public final class AdLoadRunnable implements Runnable {
  public final WelcomeAdListener holder;

  /**
   * The loaded ad, stored on the activity exactly as received.
   */
  public final AdBean ad;

  @Override
  public final void run() {
    final WelcomeAdListener listener = this.holder;
    final AdBean bean = this.ad;
    final WelcomeActivity welcomeActivity = listener.activity;
    // Both fields are set before tryShowAppOpenAd so it sees the finished state.
    welcomeActivity.loadingAd = false;
    welcomeActivity.appOpenAd = bean;
    welcomeActivity.tryShowAppOpenAd();
  }

  public AdLoadRunnable(WelcomeAdListener holder, AdBean ad) {
    this.holder = holder;
    this.ad = ad;
  }
}
