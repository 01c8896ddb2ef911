/*
 * Shows or hides the search intro panel as the search field gains or loses focus. On gaining focus
 * it makes sure a suggestion adapter exists. It then reloads the saved history into the adapter
 * and refreshes its cursor, so terms saved since the last focus appear.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

import java.util.Set;

public class SearchFocusListener implements  View.OnFocusChangeListener {
        public final SearchActivity activity;

    public SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                      activity.introLayout.setVisibility(View.VISIBLE);
                      final SearchActivity.SuggestionAdapter adapter = activity.suggestionAdapter;
                      // The adapter is created lazily on the first focus and attached to the list
                      // only then. Later focuses reuse the same instance.
                      if (adapter == null) {
                        activity.suggestionAdapter = activity.new SuggestionAdapter();
                        final SearchActivity.SuggestionAdapter newAdapter = activity.suggestionAdapter;
                        // Reloaded on each focus instead of cached, because searches may have
                        // saved new terms since the adapter was built.
                        final Set<String> history = activity.loadHistory();
                        // Clearing before addAll replaces the history rather than merging it.
                        // Since history is a Set, a term is never listed twice.
                        newAdapter.history.clear();
                        newAdapter.history.addAll(history);
                        // refreshCursor must follow the history update so the cursor is built from
                        // the new terms.
                        newAdapter.refreshCursor();
                        activity.suggestionList.setAdapter(activity.suggestionAdapter);
                      } else {
                        final Set<String> history = activity.loadHistory();
                        adapter.history.clear();
                        adapter.history.addAll(history);
                        adapter.refreshCursor();
                        // The newly created adapter is attached with setAdapter above. This
                        // existing one only needs its observers told that the data changed.
                        activity.suggestionAdapter.notifyDataSetChanged();
                      }
                    } else {
                      // Only the intro panel is hidden on losing focus. The adapter and its
                      // history are kept.
                      activity.introLayout.setVisibility(View.GONE);
                    }
              }
}
