/*
 * Click handler that ignores clicks; the shared instance saves allocating a new one per use.
 */
package app.locker.listener;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) { }
}
