/*
 * Click handler that opens the prayer category grid activity with an explicit intent from the
 * stored context; the DevotionCardHolder given to the constructor is not kept.
 */
package app.devotion.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerCategoryGridActivity;

public class PrayerGridClickListener implements View.OnClickListener {

    public final Context context;

    public PrayerGridClickListener(DevotionCardHolder devotionCardHolder, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(context, PrayerCategoryGridActivity.class);
        context.startActivity(intent);
    }
}
