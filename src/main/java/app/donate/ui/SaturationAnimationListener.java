/*
 * Update listener that sets the matrix saturation to the animation's fraction and reapplies it as
 * a filter, taking the drawable from grayscale at 0 to full color at 1.
 */
package app.donate.ui;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public final class SaturationAnimationListener implements ValueAnimator.AnimatorUpdateListener {

  public final ColorMatrix matrix;
  public final Drawable drawable;

  public SaturationAnimationListener(ColorMatrix matrix, Drawable drawable) {
    this.matrix = matrix;
    this.drawable = drawable;
  }

  @Override
  public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
    matrix.setSaturation(valueAnimator.getAnimatedFraction());
    // A new filter is built on every update so that each frame's saturation is applied.
    drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
  }
}
