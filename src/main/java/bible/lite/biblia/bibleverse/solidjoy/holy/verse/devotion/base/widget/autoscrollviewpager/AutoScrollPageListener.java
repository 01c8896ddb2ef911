/*
 * Pauses and resumes the pager's auto-scroll from ViewPager's page callbacks. Each callback writes
 * pager.interacting where needed and then asks pager.updateAutoScroll to act on it; the listener
 * keeps no state of its own.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.autoscrollviewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the pager's auto-scroll going: paused while the user drags, the next tick scheduled after
 * every page change.
 */
public class AutoScrollPageListener implements ViewPager.OnPageChangeListener {
    public final AutoScrollViewPager pager;

    public AutoScrollPageListener(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pager.updateAutoScroll();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Every state except dragging clears the flag, including settling after a fling, before
        // updateAutoScroll reads it.
        pager.interacting = state == ViewPager.SCROLL_STATE_DRAGGING;
        pager.updateAutoScroll();
    }
}
