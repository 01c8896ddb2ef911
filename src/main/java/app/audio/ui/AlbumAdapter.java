/*
 * Feeds a RecyclerView with one header row followed by one row per album, where adapter position 0
 * is the header and position n shows albums[n - 1]. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it. Taps
 * on album rows are pushed into albumClicks for whoever subscribes.
 */
package app.audio.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioAlbum;

import com.squareup.picasso.Picasso;

import io.pritador.daily_devotion.R;
import io.reactivex.processors.PublishProcessor;

import java.util.Random;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ALBUM = 1;

    public AudioAlbum[] albums;
    public LayoutInflater inflater;
    /**
     * A PublishProcessor delivers only to subscribers present when an item is emitted, so clicks
     * made before anyone subscribes are dropped.
     */
    public PublishProcessor<AudioAlbum> albumClicks = PublishProcessor.create();

    public AlbumAdapter(Context context, AudioAlbum[] albums) {
        this.albums = albums;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Null albums still leave the header row, so the count is never zero.
        if (this.albums == null) {
            return 1;
        }
        return 1 + this.albums.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.view.setBackgroundResource(R.drawable.cq);
            // Seeded with the current time on every bind, nextInt(1200) yields 0 to 1199, so the
            // counter shows 200 to 1399 and can change each time the header is rebound.
            Random random = new Random(System.currentTimeMillis());
            headerHolder.counter.setText(String.valueOf(200 + random.nextInt(1200)));
            headerHolder.label.setText(R.string.mi);
        } else {
            final AlbumHolder albumHolder = (AlbumHolder) holder;
            albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time instead of the bound position,
                    // then subtracts one for the header, so adapter position 3 maps to albums[2].
                    albumClicks.onNext(albums[albumHolder.getAdapterPosition() - 1]);
                }
            });
            AudioAlbum album = albums[position - 1];
            Picasso.with(albumHolder.cover.getContext()).load(album.iconRes).into(albumHolder.cover, null);
            albumHolder.title.setText(album.title);
            albumHolder.artist.setText(album.description);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.e5, parent, false);
            return new HeaderHolder(view);
        }
        View view = inflater.inflate(R.layout.bn, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ALBUM;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView counter;
        public TextView label;

        public HeaderHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.kq);
            counter = (TextView) itemView.findViewById(R.id.uv);
            label = (TextView) itemView.findViewById(R.id.uq);
        }
    }
}
