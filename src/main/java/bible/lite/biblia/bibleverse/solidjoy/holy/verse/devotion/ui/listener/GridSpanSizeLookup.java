/*
 * Chooses each grid position's span from the adapter's view type: type 3 gets one cell, and every
 * other type gets the manager's span count.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.ui.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerCategoryGridActivity;

/**
 * The header and the ad row take the grid's whole width, a category one cell.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final PrayerCategoryGridActivity.CategoryAdapter adapter;
    public final GridLayoutManager manager;

    public GridSpanSizeLookup(PrayerCategoryGridActivity.CategoryAdapter adapter, GridLayoutManager manager) {
        this.adapter = adapter;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        // For example, with a span count of 3 a category fills one of 3 columns and any other row
        // fills all 3. The count is read on every call, so a changed span count applies at once.
        return adapter.getItemViewType(position) == 3 ? 1 : manager.getSpanCount();
    }
}
