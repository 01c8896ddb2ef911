// Stand-in for the LoopViews widget (com.cry.loopviews), which no registry serves: pages laid
// side by side (or stacked) that scroll round in a loop, with the members app.ui.loop calls.
package com.cry.loopviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.loop.AutoScrollHandler;
import app.ui.loop.PagerAnimatorListener;
import app.ui.loop.PagerUpdateListener;
import app.ui.loop.listener.PageSelectListener;

public class LoopViewPager extends FrameLayout {
    /** Page width and height. */
    public int a, b;
    /** The pages. */
    public List<View> c = new ArrayList<>();
    /** The current page. */
    public int f;
    /** The scroll offset being animated. */
    public int g;
    public PageSelectListener l;
    /** True when pages scroll horizontally. */
    public boolean m = true;
    /** Volumes announced when leaving a later page (n) or the first page (o). */
    public float n = 1f, o = 1f;
    /** String resource that describes a page change; takes the two page labels. */
    public int s = android.R.string.untitled;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Animates the scroll offset from one value to another, then settles on the page. */
    public static void a(LoopViewPager pager, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new PagerUpdateListener(pager));
        animator.addListener(new PagerAnimatorListener(pager));
        animator.start();
    }

    /** The label of the current page. */
    public static String b(LoopViewPager pager) {
        return String.valueOf(pager.f + 1);
    }

    /** Makes the page under the scroll offset current, wrapping round at the end. */
    public static void c(LoopViewPager pager) {
        int size = Math.max(pager.m ? pager.a : pager.b, 1);
        pager.f = pager.c.isEmpty() ? 0 : (pager.g / size) % pager.c.size();
    }

    /** Announces a page change for accessibility. */
    public void d(Context context, float volume, float rate, String before, String next, String description, int flags) {
        if (volume > 0f) {
            announceForAccessibility(description);
        }
    }

    /** The label of the page after the one labelled. */
    public String e(String label) {
        int next = c.isEmpty() ? 1 : Integer.parseInt(label) % c.size() + 1;
        return String.valueOf(next);
    }

    /** Applies the scroll offset. */
    public void g() {
        if (m) {
            scrollTo(g, 0);
        } else {
            scrollTo(0, g);
        }
    }

    /** The auto-scroll handler bound to a pager. */
    public static class a extends AutoScrollHandler {
        public final LoopViewPager this$0;

        public a(LoopViewPager pager, int interval) {
            super(interval);
            this$0 = pager;
        }
    }
}
