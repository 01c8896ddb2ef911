/*
 * Click handler that smooth-scrolls the chapter view to the top edge of the highlight layout.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

public class ScrollToHighlightListener  implements View.OnClickListener {
        public final NewReadingActivity activity;

    public ScrollToHighlightListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onClick(View v) {
                // Either view may be absent, and then the click does nothing instead of throwing.
                if (activity.chapterView != null && activity.highlightLayout != null) {
                  activity.chapterView.smoothScrollTo(0, activity.highlightLayout.getTop());
                }
              }
}
