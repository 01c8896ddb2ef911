package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.utils.AppUtils;

import io.pritador.bible.componet.locker.LockPresenter;

/**
 * Handles a tap on a category cell. The prayer count is captured at bind time and passed on as an
 * extra.
 */
public class PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener implements View.OnClickListener {
    public final PrayerCategoryGridActivity.CategoryAdapter adapter;
    public final PrayerCategoryBean bean;
    public final int prayerCount;

    public PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener(PrayerCategoryGridActivity.CategoryAdapter categoryAdapter, PrayerCategoryBean prayerCategoryBean, int count) {
      this.adapter = categoryAdapter;
      this.bean = prayerCategoryBean;
      this.prayerCount = count;
    }

    @Override
    public void onClick(View view) {
      // A paid category opens only after the lock presenter runs DetailOpenRunnable. Any other
      // category opens directly.
      if (this.bean.isPaid() && this.adapter.getActivity().premiumUnlocked) {
        LockPresenter lockPresenter = this.adapter.getActivity().lockPresenter;
        PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener$DetailOpenRunnable detailOpenRunnable = new PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener$DetailOpenRunnable(this);
        lockPresenter.requireUnlock(detailOpenRunnable);
      } else {
        PrayerCategoryGridActivity activity = this.adapter.getActivity();
        Intent intent = new Intent(activity, PrayerCategoryDetailActivity.class);
        // The id is sent as a String and the prayer count as an int. These extras match those set
        // in DetailOpenRunnable; keep both in step.
        intent.putExtra("category_id", String.valueOf(this.bean.getId()));
        intent.putExtra("category_name", this.bean.getName());
        intent.putExtra("category_prayer_num", this.prayerCount);
        activity.startActivity(intent);
      }
      Bundle bundle = new Bundle();
      bundle.putString("prayer_topic", this.bean.getName());
      // Logged on every tap, whether or not the detail screen opens.
      AppUtils.logEvent(this.adapter.getActivity(), "prayer_topic", this.bean.getName());
    }
}
