/*
 * Waits for AdLoader2 initialization, then starts the given AdBean loading with the request stored
 * on its owning AdUnitBean, read at that moment.
 */
package app.ads.loader;

import ad.manager.AdLoader2;

import io.pritador.adsdk.object.AdBean;

public class AdInitListener implements AdLoader2.InitListener {
    public final AdUnitBean owner;
    public final AdBean bean;

    public AdInitListener(AdUnitBean owner, AdBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onInitializationFinished() {
        bean.startLoad(owner.adRequest);
    }
}
