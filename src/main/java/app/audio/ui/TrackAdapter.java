/*
 * Backs a ListView of PlaybackItem rows. setData replaces the list and derives latestDate, and
 * getView binds each row's title, artist, play-state icon, lock icon, cover and a new
 * PlayClickListener. Rows from the latest date whose track id is absent from listenedIds show an
 * unlistened marker. The listenedIds set may be the same instance the presenter updates on play,
 * and the lock icon reads the stored-id preference that PlayClickListener writes.
 */
package app.audio.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioDepository;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.pritador.daily_devotion.R;

import app.player.model.PlaybackItem;

import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TrackAdapter extends BaseAdapter {

    /**
     * Has no methods; PlayClickListener casts the listener to AudioPlayPresenter.
     */
    public interface TrackActionListener {
    }

    /**
     * Final, so setData clears and refills this same list rather than replacing it.
     */
    public final List<PlaybackItem> tracks = new ArrayList<>();
    /**
     * May be null, in which case every latest-date row counts as unlistened.
     */
    public HashSet<Integer> listenedIds;

    public Context context;
    /**
     * Date of the first track after setData; compared with each row's date to decide the
     * unlistened marker.
     */
    public String latestDate;
    public LayoutInflater inflater;
    public ColorStateList normalTint;
    public ColorStateList activeTint;
    public boolean showControls;

    public TrackActionListener listener;

    public TrackAdapter(Context context, boolean showControls) {
        this.context = context;
        this.showControls = showControls;
        inflater = LayoutInflater.from(context);
        // Both tints are resolved once here and reused for every row's status icon.
        normalTint = ColorStateList.valueOf(context.getResources().getColor(R.color.f6));
        activeTint = ColorStateList.valueOf(context.getResources().getColor(R.color.g1));
    }

    /**
     * Replaces all rows. latestDate comes from the first track's date and is null for an empty
     * list or a first item without a track. A null list throws in addAll.
     */
    public void setData(List<PlaybackItem> data, HashSet<Integer> listenedIds) {
        this.listenedIds = listenedIds;
        if (tracks != null) {
            tracks.clear();
        }
        tracks.addAll(data);
        if (this.tracks.size() > 0 && this.tracks.get(0).track != null) {
            latestDate = this.tracks.get(0).track.date;
        } else {
            latestDate = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackHolder holder;
        View view = convertView;
        // A holder is created only for a freshly inflated view and stored as its tag; recycled
        // views reuse it, so every field must be rebound below.
        if (convertView == null) {
            holder = new TrackHolder();
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            view = inflater.inflate(R.layout.df, null);
            holder.cover = (ImageView) view.findViewById(R.id.lz);
            holder.statusIcon = (ImageView) view.findViewById(R.id.m0);
            holder.titleText = (TextView) view.findViewById(R.id.a1f);
            holder.subtitleText = (TextView) view.findViewById(R.id.a1e);
            holder.lockIcon = (ImageView) view.findViewById(R.id.ly);
            holder.unlistenedMarker = view.findViewById(R.id.so);
            view.setTag(holder);
        } else {
            holder = (TrackHolder) convertView.getTag();
        }
        PlaybackItem item = tracks.get(position);
        holder.titleText.setText(item.track.title);
        holder.subtitleText.setText(item.track.artist);
        Drawable drawable;
        // Paused shows the active tint. Playing requires R.drawable.el to be an AnimationDrawable
        // and starts its animation. Any other state shows the other icon with the normal tint.
        switch (item.metadata.getPlayState()) {
            case PlaybackState.STATE_PAUSED:
                drawable = ContextCompat.getDrawable(context, R.drawable.el);
                DrawableCompat.setTintList(drawable, activeTint);
                break;
            case PlaybackState.STATE_PLAYING:
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.el);
                drawable = animationDrawable;
                DrawableCompat.setTintList(drawable, normalTint);
                animationDrawable.start();
                break;
            default:
                drawable = ContextCompat.getDrawable(context, R.drawable.np);
                DrawableCompat.setTintList(drawable, normalTint);
                break;
        }
        holder.statusIcon.setImageDrawable(drawable);

        //set lock
        int lockVisibility;
        // The icon shows only when the track is locked, controls are enabled and the media id
        // differs from the stored id. With no stored id, any locked track with a non-empty id
        // shows it.
        if (item.track.locked && this.showControls) {
            String id = item.metadata.getMediaId();
            AudioDepository.getInstance();
            if (!TextUtils.equals(id, AppPrefs.getString(view.getContext().getString(R.string.te)))) {
                lockVisibility = View.VISIBLE;
            } else {
                lockVisibility = View.GONE;
            }
        } else {
            lockVisibility = View.GONE;
        }
        holder.lockIcon.setVisibility(lockVisibility);

        RequestCreator request = Picasso.with(context).load(item.track.cover);
        // The same drawable covers both loading and a failed load.
        request.placeholder(R.drawable.cz);
        request.error(R.drawable.cz);
        request.into(holder.cover, null);

        //bind click listener
        view.setOnClickListener(new PlayClickListener(this, position));

        // the latest day's tracks not yet listened to are marked
        if (!TextUtils.isEmpty(latestDate) && latestDate.equals(item.track.date)) {
            if (listenedIds != null && listenedIds.contains(item.track.id)) {
                holder.unlistenedMarker.setVisibility(View.INVISIBLE);
            } else {
                holder.unlistenedMarker.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            holder.unlistenedMarker.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Holds a row's child views and is kept as the row view's tag.
     */
    public static class TrackHolder {
        public ImageView cover;
        public ImageView statusIcon;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView lockIcon;
        public View unlistenedMarker;
    }
}
