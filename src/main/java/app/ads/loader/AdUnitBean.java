/*
 * Adds the AdUnit to the request and result listener kept by AbstractAdBean; AdInitListener reads
 * its request when initialization finishes.
 */
package app.ads.loader;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;

import io.pritador.adsdk.config.AdUnit;

public class AdUnitBean extends AbstractAdBean {
    public AdUnit adUnit;

    public AdUnitBean(AdRequest2 request, AdUnit adUnit, AdResultListener adResultListener) {
        super(request, adResultListener);
        this.adUnit = adUnit;
    }
}
