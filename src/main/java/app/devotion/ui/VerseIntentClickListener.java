package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SearchActivity;

import q.c.a.a;

public class VerseIntentClickListener implements View.OnClickListener {
    public final SearchActivity.SearchTask activityHolder;
    public final int ari;

    public VerseIntentClickListener(SearchActivity.SearchTask activityHolder, int ari) {
        this.activityHolder = activityHolder;
        this.ari = ari;
    }

    @Override
    public void onClick(View v) {
        // The low eight bits of ari choose the path. Zero goes through a.a() with the whole ari as
        // an extra. Any other value goes to a.b(ari).
        int ariBc = this.ari & 0xff;
        if (ariBc == 0) {
            Intent data = a.a();
            data.putExtra("ari", this.ari);
            activityHolder.activity.startActivity(data);

        } else {
            Intent intent = a.b(this.ari);
            activityHolder.activity.startActivity(intent);
        }
    }
}
