/*
 * Base holder pairing an ad request with the listener that receives its results; the constructor
 * sets both public fields.
 */
package app.ads.loader;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;

public abstract class AbstractAdBean {
    public AdRequest2 adRequest;
    public AdResultListener resultListener;

    public AbstractAdBean(AdRequest2 request, AdResultListener adResultListener) {
        adRequest = request;
        resultListener = adResultListener;
    }
}
