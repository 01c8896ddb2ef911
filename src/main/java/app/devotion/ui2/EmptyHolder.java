/*
 * Wraps an item view without looking up any children, for rows whose content needs no binding.
 */
package app.devotion.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
