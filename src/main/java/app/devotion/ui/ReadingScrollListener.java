package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

import f.p.a.n_2;
import f.p.c.a;

public class ReadingScrollListener implements f.i.b.a.a.a {
    public final NewReadingActivity activity;

    public ReadingScrollListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ScrollState scrollState) {
        // The toolbarHidden flag keeps repeated UP events from restarting the animations. DOWN
        // calls showToolbar only while the flag is set.
        if (scrollState == ScrollState.UP) {
            if (!activity.toolbarHidden) {
                // Targets the toolbar's negative height, for example -168 for a 168 px toolbar.
                n_2 animator_out = n_2.p(a.a(activity.toolbar), -activity.toolbar.getHeight());
                animator_out.r_3(200L);
                animator_out.i(new SliderValueListener(activity));
                animator_out.h();
                n_2 animator_in = n_2.p(a.a(activity.overlayBar), 0);
                animator_in.r_3(150L);
                animator_in.i(new ToolbarFadeInListener(activity));
                animator_in.u = 200L;
                animator_in.h();
                // After this is set, later UP events skip this block until the flag is cleared
                // again.
                activity.toolbarHidden = true;
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (activity.toolbarHidden) {
                activity.showToolbar();
            }
        }
    }

    @Override
    public void c(int i, boolean b, boolean b1) {

    }

    @Override
    public void b() {

    }
}
