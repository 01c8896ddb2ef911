/*
 * Click handler that needs the activity's drawerLayout to be set before the first tap.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.view.View;

import androidx.core.view.GravityCompat;

/**
 * The toolbar's menu icon opens the side drawer.
 */
public class MenuClickListener implements View.OnClickListener {
    public final NewMainActivity activity;

    public MenuClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // START follows the layout direction, so in right-to-left languages the drawer opens from
        // the right.
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
