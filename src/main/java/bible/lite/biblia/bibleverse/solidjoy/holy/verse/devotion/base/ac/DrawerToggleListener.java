/*
 * Ties how far the NewMainActivity drawer has slid to the progress of the menu icon's animation.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.balysv.materialmenu.MaterialMenuDrawable;

/**
 * As the drawer slides open, the toolbar's menu icon turns from three bars into an arrow, and back.
 */
public class DrawerToggleListener extends DrawerLayout.SimpleDrawerListener {
    public final NewMainActivity activity;

    public DrawerToggleListener(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * slideOffset runs from 0 when closed to 1 when open and is passed straight through as the
     * burger-to-arrow progress, so a half-open drawer shows the icon halfway. The icon's drawable
     * must be a MaterialMenuDrawable, or the cast throws.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        ((MaterialMenuDrawable) activity.menuIcon.getDrawable())
                .setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW, slideOffset);
    }
}
