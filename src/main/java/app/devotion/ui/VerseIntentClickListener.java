package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

import reader.launch.core.ReaderIntents;

public class VerseIntentClickListener implements View.OnClickListener {
    public final SearchActivity.SearchTask activityHolder;
    public final int ari;

    public VerseIntentClickListener(SearchActivity.SearchTask activityHolder, int ari) {
        this.activityHolder = activityHolder;
        this.ari = ari;
    }

    @Override
    public void onClick(View v) {
        // The low eight bits of ari choose the path. Zero goes through createIntent() with the whole
        // ari as an extra. Any other value goes to createIntent(ari).
        int verse = this.ari & 0xff;
        if (verse == 0) {
            Intent data = ReaderIntents.createIntent();
            data.putExtra("ari", this.ari);
            activityHolder.activity.startActivity(data);

        } else {
            Intent intent = ReaderIntents.createIntent(this.ari);
            activityHolder.activity.startActivity(intent);
        }
    }
}
