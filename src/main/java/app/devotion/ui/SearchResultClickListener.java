/*
 * Handles taps in the search suggestion list. It reads the tapped row from the suggestion
 * adapter's cursor. A row whose id is -1 clears the history. Any other row copies its text into
 * the search box and searches for it.
 */
package app.devotion.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

import java.util.Set;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity activity;

    public SearchResultClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                final Cursor cursor = activity.suggestionAdapter.getCursor();
                // With no cursor, or a position the cursor cannot reach, the tap is ignored.
                if (cursor == null) return;
                if (!cursor.moveToPosition(position)) return;
                // Column 0 holds the row id, and -1 marks the special clear-history row rather
                // than a saved term.
                final long _id = cursor.getLong(0);

                if (_id == -1) { // clear history
                  // After saving null, the history is read back and the cursor rebuilt, so the
                  // list shows whatever loadHistory now returns.
                  activity.saveHistory(null);
                  final SearchActivity.SuggestionAdapter adapter = activity.suggestionAdapter;
                  final Set<String> history = activity.loadHistory();
                  adapter.history.clear();
                  adapter.history.addAll(history);
                  adapter.refreshCursor();
                } else {
                  // Column 1 holds the term. It is put in the box before searching so the box
                  // shows the query being run.
                  final String text = cursor.getString(1);
                  activity.searchInput.setText(text);
                  activity.startSearch(text);
                }
              }
}
