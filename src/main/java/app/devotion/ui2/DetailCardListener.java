/*
 * Click handler that opens the web detail screen for one devotion from a card row. The context and
 * bean are captured at construction; on each click DevotionDetailWebActivity.createIntent builds
 * the intent from them with the source tag "main", and the stored context starts it.
 */
package app.devotion.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailWebActivity;

public class DetailCardListener implements View.OnClickListener {

    public final Context context;
    public final DevotionBean bean;

    public DetailCardListener(DevotionCardHolder devotionCardHolder, Context context, DevotionBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = DevotionDetailWebActivity.createIntent(context, bean, "main");

        context.startActivity(intent);
    }
}
