/*
 * A ViewPager that can advance its pages on a timer, wrapping from the last page back to the
 * first, and can size its height from a fixed width-to-height ratio or from its tallest child. XML
 * attributes read in the constructor set the flags, and the constructor also arms the first timed
 * step. Changing autoScroll or interacting only takes effect through updateAutoScroll, which
 * cancels any queued step and queues at most one new one on the handler.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.autoscrollviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.Styleables;

import io.pritador.daily_devotion.R;

/**
 * 一个支持横滑动，支持自动滚动，支持坚持图片比例的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {
    //默认不开启自动滚动
    public boolean autoScroll = false;
    //高度不固定时按子视图的最大高度测量
    public boolean wrapContent = true;
    //默认5秒滚动一次
    public int autoScrollInterval = 5000;
    /**
     * Created with the no-argument constructor, so it runs tasks on the looper of the thread that
     * built the view.
     */
    public Handler handler;
    /**
     * Advances one page per run and does not repost itself; in this class it is queued only by
     * updateAutoScroll.
     */
    public Runnable autoScrollTask;
    //为true时暂停自动滚动
    public boolean interacting;
    /**
     * Width divided by height; zero or a negative value turns the fixed-ratio sizing off.
     */
    public float aspectRatio;
    public static final int DEFAULT_FLAG = 0;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                int index = getCurrentItem();
                // 我们判断如果还有下一个元素，则滚动到下一个适配器中的元素
                // 否则，我们就滚到第一个元素里面去。
                if (getAdapter() == null) {
                    return;
                }
                // A single page has nowhere to move, so at least two are required; with 3 pages
                // and index 2 the next index wraps to 0, otherwise index 1 becomes 2.
                if (autoScroll &&
                        getAdapter().getCount() >= 2) {
                    if (getAdapter().getCount() - 1 == index) {
                        index = 0;
                    } else {
                        index += 1;
                    }
                    setCurrentItem(index, true);
                }
            }
        };
        // Passing DEFAULT_FLAG (0) as the default style attribute means only the XML attributes
        // and the theme supply values.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                Styleables.AUTO_SCROLL_VIEW_PAGER, DEFAULT_FLAG, 0);

        // 属性下标：0 自动滚动，4 按子视图高度测量，2 滚动间隔，3 宽高比
        try {
            // DEFAULT_FLAG != 0 is false, so auto scroll stays off unless the XML turns it on.
            autoScroll = a.getBoolean(R.styleable.AutoScrollViewPager_autoScroll, DEFAULT_FLAG != 0);
            wrapContent = a.getBoolean(R.styleable.AutoScrollViewPager_autoScrollWrapContent, true);
            autoScrollInterval = a.getInt(R.styleable.AutoScrollViewPager_autoScrollInterval, 5000);
            aspectRatio = a.getFloat(R.styleable.AutoScrollViewPager_autoScrollRatio, 0);
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            a.recycle();
        }
        addOnPageChangeListener(new AutoScrollPageListener(this));

        // Queues the first step right away when the XML enabled auto scroll.
        updateAutoScroll();
    }

    /**
     * Always removes any queued step first, so repeated calls never stack tasks, and a repost
     * restarts the full interval countdown.
     */
    public final void updateAutoScroll() {
        if (interacting || !autoScroll) {
            handler.removeCallbacks(autoScrollTask);
        } else {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (aspectRatio > 0) { // fixed aspect ratio is in effect
            // Example: a width of 1080 with aspectRatio 1.5 gives a height of Math.round(720.0) =
            // 720, and both sizes are forced as EXACTLY.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);

            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (wrapContent) { // wrap_content
            // Is the current measure spec an EXACTLY spec?
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // An EXACTLY height is left as given; only an open or capped height is replaced by the
            // tallest child's height.
            if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
                // Measure with the original specs first
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                int childCount = getChildCount();
                int maxMeasuredHeight = 0;
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);

                    // Each child is remeasured with an UNSPECIFIED height so it reports its
                    // natural height rather than one clipped by the pager.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int childMeasureHeight = child.getMeasuredHeight();
                    if (childMeasureHeight > maxMeasuredHeight) {
                        maxMeasuredHeight = childMeasureHeight;
                    }
                }

                // With no children the maximum stays 0, so the pager is measured 0 pixels tall.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxMeasuredHeight, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Sugar for setting {@link #autoScroll}
     */

    public void setIsAutoScroll(boolean autoScroll) {
        // Reschedules right away, so switching on starts a fresh interval and switching off drops
        // any queued step.
        this.autoScroll = autoScroll;
        updateAutoScroll();
    }
}
