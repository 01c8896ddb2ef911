package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity;

/**
 * Moves on from the splash screen without an ad.
 */
public final class WelcomeResetRunnable implements Runnable {
  public final WelcomeAdListener holder;

  @Override
  public final void run() {
    final WelcomeAdListener listener = this.holder;
    final WelcomeActivity welcomeActivity = listener.activity;
    // Cleared before tryShowAppOpenAd, so it does not wait or show a stale ad.
    welcomeActivity.loadingAd = false;
    welcomeActivity.appOpenAd = null;
    welcomeActivity.tryShowAppOpenAd();
  }

  public WelcomeResetRunnable(WelcomeAdListener holder) {
    this.holder = holder;
  }
}
