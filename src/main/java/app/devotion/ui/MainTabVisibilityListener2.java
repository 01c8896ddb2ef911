package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;

import f.p.a.a;

/**
 * a and b do nothing; c shows the secondary container, and d hides the primary one and shows the
 * overlay.
 */
public class MainTabVisibilityListener2 implements f.p.a.a.a_2 {
    public final NewMainActivity mainActivity;

    public MainTabVisibilityListener2(NewMainActivity mainActivity) {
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
        mainActivity.secondaryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void d(a host) {
        mainActivity.primaryContainer.setVisibility(View.GONE);
        mainActivity.secondaryContainer.setVisibility(View.VISIBLE);
        mainActivity.secondaryOverlay.setVisibility(View.VISIBLE);
    }
}
