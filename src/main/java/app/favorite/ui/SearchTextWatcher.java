/*
 * Runs the book filter again with the field's full text after each edit. The before and on
 * callbacks are empty, so filtering sees only the finished change.
 */
package app.favorite.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the book list as the name is typed.
 */
public class SearchTextWatcher implements TextWatcher {
    /**
     * It is passed to the static applyFilter; the watcher keeps no text of its own.
     */
    public final BookSearchFragment fragment;

    public SearchTextWatcher(BookSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        BookSearchFragment.applyFilter(fragment, s.toString());
    }
}
