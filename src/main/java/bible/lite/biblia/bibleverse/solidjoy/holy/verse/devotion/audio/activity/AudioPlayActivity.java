/*
 * Plays one audio album that arrives as a Parcelable intent extra, with createIntent packing the
 * album and the source label. onCreate closes at once if there is no album; otherwise it builds an
 * AudioPlayPresenter over a PlayerViewHolder. The presenter is subscribed to the streaming
 * manager's callbacks in onStart and unsubscribed in onStop and onDestroy, so it gets player
 * events only while the screen is started. Up and home navigation go to the presenter first.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioAlbum;
import app.audio.history.rx.AudioPlayPresenter;
import app.audio.history.rx.PlayerViewHolder;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import dm.audiostreamer.AudioStreamingManager;

import io.pritador.daily_devotion.R;

public class AudioPlayActivity extends BaseActivity {
    /**
     * The extra keys album and from must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, AudioAlbum album, String from) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("from", from);
        return intent;
    }

    public AudioPlayPresenter presenter;

    @Override
    public boolean onSupportNavigateUp() {
        // When the presenter reports that it handled the press, normal up navigation is skipped.
        if (presenter.handleBackPressed()) {
            return true;
        }

        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b6);
        AudioAlbum album = getIntent().getParcelableExtra("album");
        if (album == null) {
            finish();
            return;
        }

        String sourceFrom = getIntent().getStringExtra("from");
        // A missing or empty source becomes unknown, as on the album list screen.
        if (TextUtils.isEmpty(sourceFrom)) {
            sourceFrom = "unknown";
        }

        presenter = new AudioPlayPresenter(this, new PlayerViewHolder(this), album, sourceFrom);
    }

    @Override
    public void onDestroy() {
        // Stops subscriptions, drops the lock listeners, then detaches the listener so the player no
        // longer calls into this screen. Errors while detaching are only printed, so
        // super.onDestroy still runs. A screen closed for want of an album has no presenter.
        AudioPlayPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.disposables.dispose();
            presenter.lockPresenter.callbacks.clear();
            try {
                AudioStreamingManager player = presenter.playbackController;
                if (player != null) {
                    player.unSubscribeCallBack();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes through the same presenter check as onSupportNavigateUp.
        if (item.getItemId() == android.R.id.home) {
            if (presenter.handleBackPressed()) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so purchase state is checked again each time the screen
        // returns to the front.
        presenter.lockPresenter.restorePurchases();
    }

    @Override
    public void onStart() {
        super.onStart();
        AudioPlayPresenter presenter = this.presenter;
        // Let the presenter receive player callbacks while visible
        try {
            AudioStreamingManager player = presenter.playbackController;
            if (player != null) {
                player.subscribesCallBack(presenter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        AudioPlayPresenter presenter = this.presenter;
        // Unsubscribing here, before super.onStop, pairs with the subscribe in onStart so a
        // stopped screen gets no player callbacks.
        try {
            AudioStreamingManager player = presenter.playbackController;
            if (player != null) {
                player.unSubscribeCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
