/*
 * Click handler for a compact row that launches the full devotion list activity with an explicit
 * intent; only the context given to the constructor is used.
 */
package app.devotion.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

public class AllListFooterListener implements View.OnClickListener {

    public final Context context;

    public AllListFooterListener(DevotionCompactHolder devotionCompactHolder, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(context, DevotionAllListActivity.class);
        context.startActivity(intent);
    }
}
