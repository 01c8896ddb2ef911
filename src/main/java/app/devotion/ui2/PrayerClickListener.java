/*
 * Click handler that opens the prayer detail screen for a single prayer. It wraps the stored bean
 * in a one-element list and starts at index 0. The bean's category id and the source tag "relate"
 * go to PrayerDetailActivity.createIntent, and the remaining arguments are fixed at an empty
 * string and zero.
 */
package app.devotion.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerDetailActivity;

import java.util.ArrayList;

public class PrayerClickListener implements View.OnClickListener {

    public final PrayerBean bean;
    public final Context context;

    public PrayerClickListener(DevotionCardHolder devotionCardHolder, PrayerBean bean, Context context) {
        this.bean = bean;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // A new list is built on each click, so the detail screen receives only this one prayer.
        ArrayList<PrayerBean> prayerBeans = new ArrayList<>();
        prayerBeans.add(bean);
        Intent intent = PrayerDetailActivity.createIntent(context, prayerBeans, 0, "", 0, bean.getCateId(), "relate");

        context.startActivity(intent);
    }
}
