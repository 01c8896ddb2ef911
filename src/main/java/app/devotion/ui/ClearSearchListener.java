/*
 * Click handler that empties the search input box.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

public class ClearSearchListener  implements View.OnClickListener {
        public final SearchActivity activity;

    public ClearSearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onClick(View v) {
                // Empty text replaces the content. Listeners attached to searchInput see this as
                // an ordinary text change.
                activity.searchInput.setText("");
              }
}
