/*
 * Shows the exit page, whose exit button posts a FinishEvent on the default EventBus and then
 * finishes the page.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.os.Bundle;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event.FinishEvent;
import de.greenrobot.event.EventBus;
import io.pritador.daily_devotion.R;

/**
 * The exit page that Back on home opens once home has been open a while (finish_page_type 1):
 * Exit closes home and this page; Back returns to home.
 */
public class ExitAppActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_app);
        findViewById(R.id.exit_button).setOnClickListener(v -> {
            // The event goes to whatever is registered on the default bus. This page does not wait
            // for those subscribers and closes itself right after posting.
            EventBus.getDefault().post(new FinishEvent());
            finish();
        });
    }
}
