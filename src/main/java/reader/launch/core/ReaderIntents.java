/*
 * Builds explicit intents for NewReadingActivity from App.context, which App.onCreate sets.
 */
package reader.launch.core;

import android.content.Intent;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import yuku.afw.App;

/**
 * Intents that open the Bible reader.
 */
public class ReaderIntents {
    /** The reader at the last reading position; callers may add "ari", "selectVerse", "selectVerseCount". */
    public static Intent createIntent() {
        return new Intent(App.context, NewReadingActivity.class);
    }

    /** The reader at ari. */
    public static Intent createIntent(int ari) {
        // The ari is stored as an int extra, for example a value built with AriEncoder.encode.
        return createIntent().putExtra("ari", ari);
    }
}
