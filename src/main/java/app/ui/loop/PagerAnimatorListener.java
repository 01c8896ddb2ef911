/*
 * When an animation ends, calls pager methods using values read from the pager. Then, if pager.l
 * is non-null, it calls onPageSelected with pager.f and the entry of pager.c at that index.
 */
package app.ui.loop;

import android.animation.Animator;

import com.cry.loopviews.LoopViewPager;

public class PagerAnimatorListener implements Animator.AnimatorListener {

    public final LoopViewPager pager;

    public PagerAnimatorListener(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onAnimationStart(Animator p1) {
    }

    @Override
    public void onAnimationEnd(Animator p1) {
        String before = LoopViewPager.b(pager);
        String next = pager.e(before);
        // The second argument is pager.o when pager.f is 0 and pager.n otherwise. The last string
        // is resource pager.s formatted with before and next.
        pager.d(pager.getContext(), pager.f == 0 ? pager.o : pager.n, 1.2f, before, next, pager.getContext().getString(pager.s, before, next), 0);
        LoopViewPager.c(pager);
        if(pager.l != null) {
            pager.l.onPageSelected(pager.f, pager.c.get(pager.f));
        }
    }

    @Override
    public void onAnimationCancel(Animator p1) {
    }

    @Override
    public void onAnimationRepeat(Animator p1) {
    }
}
