/*
 * Animator listener that makes the ad host visible as the slide-in starts; the other callbacks do
 * nothing.
 */
package app.ads.nativead;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public class ShowViewListener implements Animator.AnimatorListener {

    public final AdContainer container;

    public ShowViewListener(AdContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Skipped if hide() cleared the ad view before the animation began, so a closed ad is not
        // shown again.
        if (container.adView != null) {
            container.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }
}
