/*
 * On an Enter key-down, this filters the book list with the search box's current text and logs a
 * search submission.
 */
package app.favorite.ui;

import android.view.KeyEvent;
import android.view.View;

import app.analytics.Analytics;

public class SearchKeyListener implements View.OnKeyListener {
	public final BookSearchFragment fragment;

	public SearchKeyListener(BookSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			if (fragment.searchInput != null) {
				String s = fragment.searchInput.getText().toString();
				BookSearchFragment.applyFilter(fragment, s);
                Analytics.onSearchSubmitted(fragment.getActivity());
			}
			// Returning true marks the Enter key-down as handled. Every other key event, including
			// the Enter key-up, passes through.
			return true;
		}
		return false;
	}
}
