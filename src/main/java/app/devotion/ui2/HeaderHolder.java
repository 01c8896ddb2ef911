/*
 * Holds a header row and caches its single text view, found by id once, so binders can set the
 * header text directly.
 */
package app.devotion.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.pritador.daily_devotion.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public HeaderHolder(View itemView) {
        super(itemView);
        textView=itemView.findViewById(R.id.ue);
    }
}
