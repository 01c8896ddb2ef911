/*
 * Click handler for the search button. It starts a search with the current text of the search
 * input.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

public class SearchSubmitListener implements  View.OnClickListener {
        public final SearchActivity activity;

    public SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onClick(View v) {
                // searchInput is used without the null check that SearchKeyListener makes, so it
                // must exist when this runs.
                activity.startSearch(activity.searchInput.getText().toString());
              }
}
