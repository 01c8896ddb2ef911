package app.ads.nativead;

import android.view.View;

/**
 * Reveals the container when an animation callback arrives.
 */
public class ShowViewListener implements f.p.a.a.a_2 {

    public final AdContainer container;

    public ShowViewListener(AdContainer container) {
        this.container = container;
    }

    @Override
    public void a(f.p.a.a animator) {

    }

    @Override
    public void c(f.p.a.a animator) {
        // Shown only while an ad view is attached, so a hide() that ran first leaves the container
        // GONE.
        if (container.adView != null) {
            container.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void b(f.p.a.a animator) {

    }

    @Override
    public void d(f.p.a.a animator) {

    }
}
