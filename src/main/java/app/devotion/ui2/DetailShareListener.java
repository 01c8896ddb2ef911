/*
 * Click handler for a compact row that opens the web detail screen for its devotion, built by
 * DevotionDetailWebActivity.createIntent with the source tag "main". It then asks for the app
 * component singleton for the context and ignores any exception that lookup throws. It builds no
 * share intent; the only screen it opens is the detail view.
 */
package app.devotion.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.core.AppComponent;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailWebActivity;

public class DetailShareListener implements View.OnClickListener {

    public final Context context;
    public final DevotionBean bean;

    public DetailShareListener(DevotionCompactHolder devotionCompactHolder, Context context, DevotionBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = DevotionDetailWebActivity.createIntent(context, bean, "main");

        context.startActivity(intent);

        if (context != null) {
            // Failures while getting the component are ignored.
            try {
                AppComponent.getInstance(context);
            } catch (Exception e) {

            }
        }
    }
}
