package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;

/**
 * Deferred open of the detail screen for a paid category, run by the lock presenter.
 */
public class PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener$DetailOpenRunnable implements Runnable {
    public final PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener listener;

    public PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener$DetailOpenRunnable(PrayerCategoryGridActivity$CategoryAdapter$CategoryClickListener clickListener) {
      this.listener = clickListener;
    }

    @Override
    public void run() {
      PrayerCategoryGridActivity activity = this.listener.adapter.getActivity();
      Intent intent = new Intent(activity, PrayerCategoryDetailActivity.class);
      // Same extras and types as the direct path in CategoryClickListener.onClick.
      intent.putExtra("category_id", String.valueOf(this.listener.bean.getId()));
      intent.putExtra("category_name", this.listener.bean.getName());
      intent.putExtra("category_prayer_num", this.listener.prayerCount);
      this.listener.adapter.getActivity().startActivity(intent);
    }
}
