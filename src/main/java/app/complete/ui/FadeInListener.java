/*
 * Second step of the animated intro. When the content fade-in starts, it reveals the content and
 * shows or removes the progress bar according to hasProgress. When the fade-in ends, it fades in
 * the thanks view over 500 ms, with ProgressAnimListener as the next step.
 */
package app.complete.ui;

import android.view.View;

import app.anim.AnimatorFactory;
import app.anim.AnimatorFactory.AnimationBuilder;
import com.nineoldandroids.animation.Animator;
import com.daimajia.androidanimations.library.Techniques;

public class FadeInListener implements Animator.AnimatorListener {
    public final CompleteView view;

    public FadeInListener(CompleteView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.contentView.setVisibility(View.VISIBLE);
        // display set hasProgress before the chain started, so the bar matches the progress
        // argument: 0 or more shows it, negative removes it.
        if (view.hasProgress) {
            view.progressBar.setVisibility(View.VISIBLE);
        } else {
            view.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        AnimationBuilder builder = AnimatorFactory.createBuilder(Techniques.FadeIn);
        builder.duration = 500L;
        ProgressAnimListener listener = new ProgressAnimListener(view);
        builder.animators.add(listener);
        builder.playOn(view.thanksView);
    }
}
