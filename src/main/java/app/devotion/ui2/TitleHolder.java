/*
 * Holds a title row and caches its single text view, found once by id, so binders can set the
 * title.
 */
package app.devotion.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.pritador.daily_devotion.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public TitleHolder(View itemView) {
        super(itemView);
        textView=itemView.findViewById(R.id.yd);

    }
}
