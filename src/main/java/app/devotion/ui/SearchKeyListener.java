/*
 * Runs a search when Enter is pressed in the search field. It submits the field's text to the
 * activity and records the submission with Analytics.
 */
package app.devotion.ui;

import android.view.KeyEvent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

import app.analytics.Analytics;

public class SearchKeyListener implements  View.OnKeyListener {
        public final SearchActivity activity;

    public SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down is handled, so one press starts one search. The matching
                // key-up falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                      // With no input view the Enter press is still consumed, but no search runs.
                      if (activity.searchInput != null) {
                        final String start = activity.searchInput.getText().toString();
                        activity.startSearch(start);
                        Analytics.onSearchSubmitted(activity);
                      }
                      // Returning true stops the Enter key-down from reaching other handlers.
                      return true;
                    }
                return false;
              }
}
