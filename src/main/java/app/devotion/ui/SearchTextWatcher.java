/*
 * Drives the search screen's suggestions from the query box. After each edit it shows the intro
 * layout, toggles the clear button and updates the suggestion adapter's filter text. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package app.devotion.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {

        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.introLayout.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null and zero length alike. While the suggestion adapter is
        // still null, filtering is skipped.
        if (!TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.VISIBLE);
            SearchActivity.SuggestionAdapter adapter = activity.suggestionAdapter;
            if (adapter != null) {
                adapter.filterText = s.toString();
                adapter.refreshCursor();
                activity.suggestionAdapter.notifyDataSetChanged();
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when it hides.
            activity.clearButton.setVisibility(View.INVISIBLE);
            // Cleared text shows every suggestion again.
            if (activity.suggestionAdapter != null) {
                activity.suggestionAdapter.filterText = null;
                activity.suggestionAdapter.refreshCursor();
            }
        }
    }
}
