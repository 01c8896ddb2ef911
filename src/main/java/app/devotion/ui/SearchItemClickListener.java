/*
 * Opens the reader for a tapped search result. The row position is used as an index into the
 * result adapter's buffer, and the matching entry is turned into a reader intent by ReaderIntents.
 */
package app.devotion.ui;

import android.view.View;
import android.widget.AdapterView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

import reader.launch.core.ReaderIntents;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {
        public final SearchActivity activity;

    public SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes results.buf directly, so it must match the adapter's row
                // order.
                activity.startActivity(ReaderIntents.createIntent(activity.resultAdapter.results.buf[position]));
              }
}
