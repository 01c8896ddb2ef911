package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

import f.p.a.a;

/**
 * a and b do nothing; c shows the primary container, and d also hides the secondary container and
 * its overlay.
 */
public class MainTabVisibilityListener implements f.p.a.a.a_2 {
    public final NewMainActivity mainActivity;

    public MainTabVisibilityListener(NewMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(a host) {

    }

    @Override
    public void b(a host) {

    }

    @Override
    public void c(a host) {
        mainActivity.primaryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void d(a host) {
        mainActivity.primaryContainer.setVisibility(View.VISIBLE);
        mainActivity.secondaryContainer.setVisibility(View.GONE);
        mainActivity.secondaryOverlay.setVisibility(View.GONE);
    }
}
