/*
 * Caches the child views of one devotion card row so binding code can reach them without repeated
 * lookups. The static create method inflates the card layout and wraps it in a holder. The
 * constructor resolves each child by id once, and a field stays null when the layout has no view
 * with that id. Listeners in this package take this holder as a constructor argument.
 */
package app.devotion.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.pritador.daily_devotion.R;

public class DevotionCardHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public View cardView;
    public View headerView;
    public View bodyView;
    public View footerView;

    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView verseView;
    public View shareView;
    public TextView labelView;
    public View spacerView;
    public DevotionCardHolder(View itemView) {
        super(itemView);
        this.rootView=itemView;
        headerView=itemView.findViewById(R.id.gt);
        bodyView=itemView.findViewById(R.id.px);
        titleView= itemView.findViewById(R.id.title);
        dateView= itemView.findViewById(R.id.vz);

        verseView= itemView.findViewById(R.id.zc);
        subtitleView= itemView.findViewById(R.id.zb);



        shareView=itemView.findViewById(R.id.so);
        footerView=itemView.findViewById(R.id.yf);
        cardView=itemView.findViewById(R.id.a3x);
        spacerView=itemView.findViewById(R.id.s5);
        labelView=itemView.findViewById(R.id.py);
    }


    /**
     * attachToRoot is false because RecyclerView attaches item views itself, so the inflated view
     * must not already have a parent.
     */
    public static DevotionCardHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {

        View view=layoutInflater.inflate(io.pritador.daily_devotion.R.layout.cz,viewGroup,false);

        return new DevotionCardHolder(view);

    }
}
