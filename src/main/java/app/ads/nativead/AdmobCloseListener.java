/*
 * Closes the AdMob native ad by delegating a click to AdContainer.hide().
 */
package app.ads.nativead;

import android.view.View;

public class AdmobCloseListener implements View.OnClickListener {

    public final AdContainer container;

    public AdmobCloseListener(AdContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hide();
    }
}
