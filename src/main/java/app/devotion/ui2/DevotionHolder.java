/*
 * Caches every child view of a full devotion row so binders and listeners can set content without
 * repeated lookups. It holds the compact holder's views plus a divider, a bookmark view and an
 * icon, each found by id once in the constructor; a null field means the layout lacks that id. The
 * holder does not inflate its own layout, so callers must pass an item view that is already
 * inflated.
 */
package app.devotion.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.pritador.daily_devotion.R;

public class DevotionHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public View headerView;
    public View footerView;
    public View bodyView;
    public ImageView imageView;
    public View dividerView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView verseView;
    public View shareView;
    public View bookmarkView;
    public View actionView;
    public ImageView iconView;
    public View cardView;
    public View spacerView;
    public DevotionHolder(View itemView) {
        super(itemView);
        rootView=itemView;
        headerView=itemView.findViewById(R.id.gt);
        footerView=itemView.findViewById(R.id.ck);
        bodyView=itemView.findViewById(R.id.px);
        imageView=itemView.findViewById(R.id.image);
        dividerView=itemView.findViewById(R.id.lq);
        titleView=itemView.findViewById(R.id.title);
        subtitleView=itemView.findViewById(R.id.zb);
        dateView=itemView.findViewById(R.id.vz);
        verseView=itemView.findViewById(R.id.zc);
        shareView=itemView.findViewById(R.id.so);
        bookmarkView=itemView.findViewById(R.id.ze);
        iconView=itemView.findViewById(R.id.u3);
        actionView=itemView.findViewById(R.id.yf);
        cardView=itemView.findViewById(R.id.a3x);
        spacerView=itemView.findViewById(R.id.s5);
    }
}
