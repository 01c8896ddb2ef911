/*
 * Click handler that opens the full devotion list screen from a compact row, then asks for the app
 * component singleton for the stored context, ignoring any exception that lookup throws. Only the
 * context is kept; the holder passed to the constructor is not stored.
 */
package app.devotion.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.core.AppComponent;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

public class AllListAnalyticsListener implements View.OnClickListener {

    public final Context context;

    public AllListAnalyticsListener(DevotionCompactHolder devotionCompactHolder, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(context, DevotionAllListActivity.class);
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
