/*
 * Click handler tied to a card row that starts the full devotion list activity from the stored
 * context; the DevotionCardHolder argument is ignored.
 */
package app.devotion.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

public class AllListIconListener implements View.OnClickListener {

    public final Context context;

    public AllListIconListener(DevotionCardHolder devotionCardHolder, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(context, DevotionAllListActivity.class);
        context.startActivity(intent);
    }
}
