/*
 * Inflates the carousel layout with no parent, finds the auto-scroll pager inside it, and sets a
 * page transformer that leaves pages as they are. The controller creates the adapter and sets it
 * on the pager here. Whoever shows the carousel has to add root to a parent.
 */
package app.cards.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.autoscrollviewpager.AutoScrollViewPager;

import io.pritador.daily_devotion.R;

public class CarouselHolder {
  public AutoScrollViewPager pager;
  public CardPagerAdapter adapter;
  public Context context;
  public ViewGroup root;

  public CardPagerController owner;

  public CarouselHolder(Context context, CardPagerController owner) {
    this.context = context;
    this.owner = owner;
    // With a null parent, the layout params of the XML root are not applied until root is added to
    // a parent.
    root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.im, null, false);
    pager = root.findViewById(R.id.a3n);
    // false keeps the pager's normal child drawing order.
    pager.setPageTransformer(false, new ViewPager.PageTransformer() {
      @Override
      public void transformPage(@NonNull View page, float position) {
        // Pages are shown without any transform
      }
    });
  }


}
