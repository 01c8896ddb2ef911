package app.devotion.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesDetailActivity;

import com.squareup.picasso.Picasso;

import k.a.a.a;

/**
 * Picasso target that sets the loaded bitmap as headerLogo and passes it to a.a_2 for headerImage.
 */
public class DevotionSiteImageTarget implements f.u.a.w {
    public final DevotionSitesDetailActivity activity;

    public DevotionSiteImageTarget(DevotionSitesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (activity.headerImage != null) {
            activity.headerLogo.setImageBitmap(bitmap);
            // Exceptions while building or applying the header image are printed and swallowed, so
            // the logo set above stays.
            try {
                new View(activity).setTag(a.a_4);
                k.a.a.c.a options = new k.a.a.c.a();
                options.c = 18;
                options.d = 8;
                new a.a_2(activity, bitmap, options, false, null).a(activity.headerImage);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * The b and a callbacks ignore their drawables, so the header changes only when c delivers a
     * bitmap.
     */
    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void a(Drawable drawable) {

    }
}
