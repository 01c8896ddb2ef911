/*
 * Last step of the animated intro. It shows the thanks view as that view's fade-in starts. After
 * the fade-in ends, it waits 200 ms and starts the repeating spinner, then after 500 ms more fades
 * in the complete button, tries the popup ad and makes the view clickable.
 */
package app.complete.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nineoldandroids.animation.Animator;
import io.pritador.daily_devotion.R;

public class ProgressAnimListener implements Animator.AnimatorListener {
    public final CompleteView view;

    public ProgressAnimListener(CompleteView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.thanksView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.root.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Same spinner animation as the immediate path in display, repeating until
                        // hide or release clears it.
                        view.spinner.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(view.context, R.anim.ad);
                        anim.setRepeatCount(Animation.INFINITE);
                        view.spinner.startAnimation(anim);

                        view.root.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CompleteView.fadeInCompleteButton(view);
                                        CompleteSession session = view.session;
                                        // onContentReady fires only when a popup ad exists and
                                        // showAd reports success. With no ad, as on the exit
                                        // entry, it is skipped.
                                        if (session.primaryAd != null && session.primaryAd.showAd()) {
                                            session.listener.onContentReady(session.view.isVisible());
                                        }

                                        // Set last, so clicks stay ignored until the whole chain,
                                        // popup attempt included, has run.
                                        view.clickable = true;
                                    }
                                }, 500L
                        );
                    }
                }, 200L
        );
    }
}
