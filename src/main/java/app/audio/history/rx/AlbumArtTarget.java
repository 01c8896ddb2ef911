package app.audio.history.rx;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;

/**
 * Sends whatever image the load delivers, whether placeholder, error or bitmap, to all three cover
 * views, so they always show the same picture.
 */
public class AlbumArtTarget implements Target {
  public final PlayerViewHolder views;

  public AlbumArtTarget(PlayerViewHolder views) {
    this.views = views;
  }

  @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    views.coverImageC.setImageDrawable(placeHolderDrawable);
    views.coverImageA.setImageDrawable(placeHolderDrawable);
    views.coverImageB.setImageDrawable(placeHolderDrawable);
  }

  @Override public void onBitmapFailed(Drawable errorDrawable) {
    views.coverImageC.setImageDrawable(errorDrawable);
    views.coverImageA.setImageDrawable(errorDrawable);
    views.coverImageB.setImageDrawable(errorDrawable);
  }

  @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    views.coverImageC.setImageBitmap(bitmap);
    views.coverImageA.setImageBitmap(bitmap);
    views.coverImageB.setImageBitmap(bitmap);
  }
}
