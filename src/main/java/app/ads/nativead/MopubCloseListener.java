/*
 * Closes the MoPub native ad on click by delegating to AdContainer.hide(), the same path the AdMob
 * close button uses.
 */
package app.ads.nativead;

import android.view.View;

public final class MopubCloseListener implements View.OnClickListener {

    public final AdContainer container;

    @Override
    public final void onClick(View view) {
        container.hide();
    }

    public MopubCloseListener(AdContainer container) {
        this.container = container;
    }
}
