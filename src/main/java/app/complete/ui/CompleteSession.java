/*
 * Holds the state shared by the presenter, the view and the listeners: host listener, activity,
 * current display type and view, plus two ad controllers whose callbacks it receives. Both ads are
 * created only when the entry is not "exit"; otherwise they stay null and callers check for that.
 * Of the ad callbacks, only hide and close act, and each reports overlay visibility to the
 * listener.
 */
package app.complete.ui;

import android.app.Activity;

import app.ads.nativead.NativeAdControllerListener;
import app.ads.nativead.AdVisibilityBus;
import app.ads.nativead.NativeAdController;
import app.popup.PopupAdController;
import app.popup.PopupListener;

public class CompleteSession implements PopupListener, NativeAdControllerListener {
    public CompletePresenter.Listener listener;
    public PopupAdController primaryAd; // popup ad
    public NativeAdController secondaryAd; // native ad
    public Activity activity;
    public int type;
    public CompleteView view;

    public CompleteSession(Activity activity, String entry, CompletePresenter.Listener listener) {
        this.activity = activity;
        this.listener = listener;

        if (!"exit".equals(entry)) {
            primaryAd = new PopupAdController(this.activity, entry, this);
            secondaryAd = new NativeAdController(this.activity, entry, this);
        }
    }

    @Override
    public void onAdLoaded() {
        //do nothing
    }

    @Override
    public void onAdReady() {
        //do nothing
    }

    @Override
    public void onAdShown() {
        //do nothing
    }

    @Override
    public void onAdHidden() {
        // The runner reads overlay visibility when it runs, not when this callback fires.
        AdVisibilityBus.runAndShow(new DelayedCallbackRunner(this));
    }

    @Override
    public void onClose() {
        // Needs view to be set, which the presenter constructor does right after creating the
        // session.
        listener.onAdStateChanged(view.isVisible());
        AdVisibilityBus.runAndShow(null);
    }
}
