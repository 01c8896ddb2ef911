/*
 * Picasso target that copies one album art load into all three image views of a PlayerViewHolder.
 * While loading they show the placeholder, on failure the error drawable, and on success the
 * bitmap. The holder's image fields must already be assigned when the load starts.
 */
package app.audio.history.rx;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;

public class AlbumArtTarget implements Target {
  public final PlayerViewHolder views;

  public AlbumArtTarget(PlayerViewHolder views) {
    this.views = views;
  }

  @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    views.miniCoverImage.setImageDrawable(placeHolderDrawable);
    views.coverImage.setImageDrawable(placeHolderDrawable);
    views.backdropImage.setImageDrawable(placeHolderDrawable);
  }

  @Override public void onBitmapFailed(Drawable errorDrawable) {
    views.miniCoverImage.setImageDrawable(errorDrawable);
    views.coverImage.setImageDrawable(errorDrawable);
    views.backdropImage.setImageDrawable(errorDrawable);
  }

  @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    views.miniCoverImage.setImageBitmap(bitmap);
    views.coverImage.setImageBitmap(bitmap);
    views.backdropImage.setImageBitmap(bitmap);
  }
}
