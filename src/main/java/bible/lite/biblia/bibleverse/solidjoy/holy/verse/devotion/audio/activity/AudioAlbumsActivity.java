/*
 * Lists the audio albums in a two-column grid and opens the player for the album that is tapped.
 * The list comes from AudioDepository, and the first album is dropped when the audio bible is not
 * visible. Clicks arrive as an Rx stream from the adapter. That subscription is kept in a
 * CompositeDisposable, which onDestroy disposes. The show and click events are logged with the
 * source taken from the launching intent.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.ui.AlbumAdapter;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioAlbum;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioDepository;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import app.settings.util.DevotionHelper;

import io.pritador.daily_devotion.R;
import app.analytics.EventLogger;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class AudioAlbumsActivity extends BaseActivity {

    public static final int NO_FLAG = 0;

    public Toolbar toolbar;
    public RecyclerView recyclerView;

    public AlbumAdapter albumAdapter;

    /**
     * Defaults to unknown, and onCreate also falls back to it when the extra is null or empty, so
     * logging always has a value.
     */
    public String sourceFrom = "unknown";

    public CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fi);

        setTitle(getString(R.string.bd));

        sourceFrom = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(sourceFrom)) {
            sourceFrom = "unknown";
        }

        recyclerView = findViewById(R.id.w8);
        int spacing = DevotionHelper.CommonUtils.dpToPx(this, 16.0F);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));

        AudioDepository audioDepository = AudioDepository.getInstance();
        AudioAlbum[] albums;
        if (audioDepository.isAudioBibleVisible()) {
            albums = AudioDepository.albums;
        } else {
            // Skip the first album when it should not be shown
            AudioAlbum[] allAlbums = AudioDepository.albums;
            // The copy needs at least one album. With 5 albums it makes a 4-slot array holding the
            // originals at indices 1 to 4.
            albums = new AudioAlbum[allAlbums.length - 1];
            System.arraycopy(allAlbums, 1, albums, 0, allAlbums.length - 1);
        }
        albumAdapter = new AlbumAdapter(this, albums);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Items of view type 0 span the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // With two columns, a span of 2 makes view type 0 fill a whole row, and every other
            // type takes half.
            @Override
            public int getSpanSize(int position) {
                if (albumAdapter.getItemViewType(position) == 0) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(albumAdapter);

        // Adding the subscription to the disposable is what lets onDestroy stop click handling.
        // Each click starts the player with source list, then logs the click under this screen's
        // own source.
        disposable.add(albumAdapter.albumClicks.subscribe(new Consumer<AudioAlbum>() {
            @Override
            public void accept(AudioAlbum album) throws Exception {
                Intent intent = AudioPlayActivity.createIntent(AudioAlbumsActivity.this, album, "list");
                startActivity(intent);

                EventLogger.getInstance().logActionEvent("audio_albums_click", sourceFrom);
            }
        }));

        EventLogger.getInstance().logActionEvent("audio_albums_show", sourceFrom);
    }


    @Override
    public void onDestroy() {
        // Disposing first stops clicks from starting the player while the screen is being torn
        // down.
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets only a small top gap and a bottom gap. Odd positions get the full
            // spacing on the left and half on the right, and even positions the reverse. For a
            // spacing of 48 px, an odd item gets left 48, right 24 and bottom 72. A view with no
            // adapter position yields -1, and since -1 % 2 is -1 it takes the even branch.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DevotionHelper.CommonUtils.dpToPx(parent.getContext(), 4.0F);
                outRect.bottom = spacing;
            } else {
                outRect.bottom = (int) (spacing * 1.5);
                if (position % 2 == 1) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            }
        }
    }
}
