/*
 * Holds a row view and its TextView with the framework id android.R.id.text1, looked up once when
 * the holder is created.
 */
package app.devotion.feed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public TextView textView;

    public TextViewHolder(View view) {
        super(view);
        this.view = view;
        this.textView = (TextView) view.findViewById(android.R.id.text1);
    }
}
