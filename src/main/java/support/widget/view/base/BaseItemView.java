/*
 * Base card with two hooks, release and refresh, that do nothing unless a subclass overrides them.
 */
package support.widget.view.base;

import android.content.Context;

import androidx.cardview.widget.CardView;

/**
 * A card of the swipe deck. Subclasses free what they hold in release() and redraw in refresh().
 */
public abstract class BaseItemView extends CardView {

    public BaseItemView(Context context) {
        super(context);
    }

    public void release() {
    }

    public void refresh() {
    }
}
