package app.devotion.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesDetailActivity;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;

import jp.wasabeef.blurry.Blurry;
import jp.wasabeef.blurry.internal.BlurFactor;

/**
 * Picasso target that sets the loaded bitmap as headerLogo and passes it to Blurry for headerImage.
 */
public class DevotionSiteImageTarget implements Target {
    public final DevotionSitesDetailActivity activity;

    public DevotionSiteImageTarget(DevotionSitesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (activity.headerImage != null) {
            activity.headerLogo.setImageBitmap(bitmap);
            // Exceptions while building or applying the header image are printed and swallowed, so
            // the logo set above stays.
            try {
                new View(activity).setTag(Blurry.TAG);
                BlurFactor options = new BlurFactor();
                options.radius = 18;
                options.sampling = 8;
                new Blurry.ImageComposer(activity, bitmap, options, false, null).into(activity.headerImage);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * The failure and prepare callbacks ignore their drawables, so the header changes only when a
     * bitmap is delivered.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
