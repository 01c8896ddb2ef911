/*
 * Opens the audio player from the reading screen with the first album of AudioDepository, then
 * logs read_cli_audio with fromPage. With no current source or no current book it uses
 * AudioPlayActivity.createIntent with "read". Otherwise it builds the intent itself and adds the
 * source's short name and the book id as translationName and bookIndex.
 */
package app.devotion.ui;

import android.content.Intent;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity.AudioPlayActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioAlbum;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioDepository;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;

import app.analytics.EventLogger;
import app.settings.util.DevotionHelper;

public class ReadingAudioClickListener implements View.OnClickListener {
    public final NewReadingActivity activity;

    public ReadingAudioClickListener(NewReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both currentSource and currentBook are read for the extras, so if either one is null the
        // plain intent is used.
        if (DevotionHelper.currentSource == null || activity.currentBook == null) {
            // make sure the depository exists before its albums are read
            AudioDepository.getInstance();
            AudioAlbum album = AudioDepository.albums[0];
            intent = AudioPlayActivity.createIntent(activity, album, "read");
        } else {
            // As in the branch above, getInstance runs before albums[0] is read.
            AudioDepository.getInstance();
            AudioAlbum album = AudioDepository.albums[0];
            String translationName =DevotionHelper.currentSource.getShortName();
            int bookIndex = activity.currentBook.bookId;
            intent = new Intent(activity, AudioPlayActivity.class);
            intent.putExtra("album", album);
            intent.putExtra("translationName", translationName);
            intent.putExtra("bookIndex", bookIndex);
            intent.putExtra("from", "read");
        }
        // The click is logged only after the player activity has been started.
        activity.startActivity(intent);
        EventLogger.getInstance().logActionEvent("read_cli_audio", activity.fromPage);
    }
}
