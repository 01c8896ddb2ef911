/*
 * View holder for an album row that looks up its cover image and two text views once, so
 * AlbumAdapter can bind title and description without repeated lookups.
 */
package app.audio.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.pritador.daily_devotion.R;

public class AlbumHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public TextView title;
    public TextView artist;

    public AlbumHolder(View itemView) {
        super(itemView);
        cover = (ImageView) itemView.findViewById(R.id.lo);
        title = (TextView) itemView.findViewById(R.id.a20);
        artist = (TextView) itemView.findViewById(R.id.ho);
    }
}
