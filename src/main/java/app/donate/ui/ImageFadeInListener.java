/*
 * Animator listener that makes the activity's image view visible as soon as an animation starts,
 * so a fade-in shows from its first frame; the end callback only defers to the base adapter.
 */
package app.donate.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import io.pritador.bible.donate.DonateActivity;

public final class ImageFadeInListener extends AnimatorListenerAdapter {

  public final DonateActivity activity;

  public ImageFadeInListener(DonateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    super.onAnimationStart(animation);
    activity.imageView.setVisibility(View.VISIBLE);
  }
}
