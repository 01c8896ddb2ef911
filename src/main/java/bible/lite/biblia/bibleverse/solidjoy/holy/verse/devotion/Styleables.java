package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion;

import io.pritador.daily_devotion.R;

/**
 * Attribute sets of the app's own widgets.
 */
public class Styleables {
    /** 0 auto-scroll, 1 (unused), 2 interval in ms, 3 width/height ratio, 4 wrap the tallest page. */
    public static final int[] AUTO_SCROLL_VIEW_PAGER = R.styleable.AutoScrollViewPager;
}
