/*
 * Subclasses GridView only to add getHeaderViewCount and getFooterViewCount. Both always return 0,
 * so any offset a caller takes from them is 0.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The image gallery's grid. The paging code allows for header and footer rows; none are added to
 * it, so both counts are 0.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeaderViewCount() {
        return 0;
    }

    public int getFooterViewCount() {
        return 0;
    }
}
