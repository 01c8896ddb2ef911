/*
 * Base for one ad of a network-specific type: it tracks lifecycle state, timestamps and two
 * listener lists, and keeps AdCache in step. A load runs startLoad, then notifyLoaded or
 * notifyLoadFailed. Each of these fires loadCallbacks once and then clears them. listeners keep
 * getting events until release or destroy. show and destroy both remove a cacheable bean from
 * AdCache, so a shown or dead ad is not handed out again.
 */
package io.pritador.adsdk.object;

import android.os.SystemClock;

import io.pritador.adsdk.config.AdUnit;

import app.analytics.EventLogger;

import ad.cache.AdCache;
import ad.cache.AdEventListener;
import ad.cache.AdResultListener;
import ad.config.AdRequest2;

import java.util.ArrayList;

/**
 * ad bean base class
 */
public abstract class AdBean<AdObjectClass> {
    public enum State {
        UNLOAD,
        LOADING,
        LOADED,
        LOAD_FAILED,
        SHOWED,
        DESTROY
    }

    public AdUnit adUnit;
    public State state = State.UNLOAD;

    /**
     * 广告实例对象
     */
    public AdObjectClass adObject;

    /**
     * One-shot result callbacks. The constructor adds the first, AdLoader2 may add more when a
     * cached load is shared, and both notify methods clear the list after calling it.
     */
    public ArrayList<AdResultListener> loadCallbacks;
    public ArrayList<AdEventListener> listeners;
    /**
     * Times from elapsedRealtime; loadedTime stays 0 until notifyLoaded, while loadStartTime feeds
     * AdLoader2's one-minute stale check.
     */
    public long loadedTime;
    public long loadStartTime;

    public AdBean(AdUnit adUnit, AdResultListener callback) {
        this.adUnit = adUnit;
        loadCallbacks = new ArrayList<>();
        loadCallbacks.add(callback);
        listeners = new ArrayList<>();
    }

    /**
     * A cacheable ad that has not been shown stays in AdCache for reuse and only loses its
     * listeners; any other ad is destroyed.
     */
    public final void release() {
        boolean keepInCache = adUnit.isCache() && !isShowed();
        if (!keepInCache) {
            destroy();
        } else {
            listeners.clear();
        }
    }

    /**
     * del from ad cache, and destroy
     */
    public void destroy() {
        state = State.DESTROY;
        for (AdEventListener listener : listeners) {
            listener.onAdExpired(this);
        }
        listeners.clear();
        if (adUnit.isCache()) {
            AdCache cache = AdCache.getInstance();
            String id = adUnit.getId();
            synchronized (cache) {
                cache.adMap.remove(id);
            }
        }
    }

    /**
     * Available means LOADED or SHOWED, a non-null adObject, and an age within adUnit.getPeriod().
     * Example: with period 3,600,000 ms and loadedTime 10,000, it is still available at 3,610,000
     * and expired at 3,610,001. A current time below loadedTime also counts as expired.
     */
    public boolean isAvailable() {
        boolean isAvailable = (State.LOADED.equals(state) || isShowed()) && adObject != null;
        if (isAvailable) {
            long currentTime = SystemClock.elapsedRealtime();
            boolean isExpired = currentTime < loadedTime || (currentTime - loadedTime > adUnit.getPeriod());
            isAvailable = !isExpired;
        }
        return isAvailable;
    }

    public boolean isShowed() {
        return State.SHOWED.equals(state);
    }

    /**
     * Clears loadedTime and stamps loadStartTime, so a stale LOADING bean can be detected.
     */
    public void startLoad(AdRequest2 adRequest) {
        state = State.LOADING;
        loadedTime = 0;
        loadStartTime = SystemClock.elapsedRealtime();

        EventLogger.getInstance().logLabeledEvent("ad_start_load", adUnit.getId(), adUnit.getName());
    }

    /**
     * Removing the bean from AdCache makes later requests load a fresh ad; this base version
     * always returns true.
     */
    public boolean show() {
        boolean isSuccess = true;
        state = State.SHOWED;
        if (adUnit.isCache()) {
            AdCache cache = AdCache.getInstance();
            String id = adUnit.getId();
            synchronized (cache) {
                cache.adMap.remove(id);
            }
        }

        EventLogger.getInstance().logLabeledEvent("ad_showed", adUnit.getId(), adUnit.getName());
        return isSuccess;
    }

    public void notifyClicked() {
        for (AdEventListener listener : listeners) {
            listener.onAdClicked(this);
        }
        EventLogger.getInstance().logLabeledEvent("ad_clicked", adUnit.getId(), adUnit.getName());
    }

    public void notifyClosed() {
        for (AdEventListener listener : listeners) {
            listener.onAdClosed(this);
        }
        EventLogger.getInstance().logLabeledEvent("ad_closed", adUnit.getId(), adUnit.getName());
    }

    /**
     * Listeners hear the failure first, then each load callback once; clearing the callbacks keeps
     * any later result from reaching them.
     */
    public void notifyLoadFailed(int errorCode, String errorMessage) {
        state = State.LOAD_FAILED;
        for (AdEventListener listener : listeners) {
            listener.onAdFailed(this, errorCode, errorMessage);
        }
        for (AdResultListener callback : loadCallbacks) {
            callback.onAdError(this, errorCode, errorMessage);
        }
        loadCallbacks.clear();

        EventLogger.getInstance().logLabeledEvent("ad_load_fai", adUnit.getId(), adUnit.getName());
        EventLogger.getInstance().logLabeledEvent("ad_error_code", adUnit.getId(), String.valueOf(errorCode));
    }

    public void notifyImpression() {
        for (AdEventListener listener : listeners) {
            listener.onAdImpression(this);
        }
        EventLogger.getInstance().logLabeledEvent("ad_imprs", adUnit.getId(), adUnit.getName());
    }

    public void notifyAdEvent() {
        for (AdEventListener listener : listeners) {
            listener.onAdRequested(this);
        }
    }

    /**
     * loadedTime is stamped before any callback runs, because isAvailable measures expiry from it.
     */
    public void notifyLoaded() {
        state = State.LOADED;
        loadedTime = SystemClock.elapsedRealtime();

        for (AdEventListener listener : listeners) {
            listener.onAdLoaded(this);
        }
        for (AdResultListener callback : loadCallbacks) {
            callback.onAdReady(this);
        }
        loadCallbacks.clear();

        EventLogger.getInstance().logLabeledEvent("ad_load_suc", adUnit.getId(), adUnit.getName());
    }

    public void notifyOpened() {
        for (AdEventListener listener : listeners) {
            listener.onAdOpened(this);
        }
        EventLogger.getInstance().logLabeledEvent("ad_opened", adUnit.getId(), adUnit.getName());
    }

    /**
     * Forwards to onAdLoaded on listeners only; state and loadCallbacks are left unchanged.
     */
    public void notifyCompleted() {
        for (AdEventListener listener : listeners) {
            listener.onAdLoaded(this);
        }
    }
}
