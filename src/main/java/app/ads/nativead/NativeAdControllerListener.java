/*
 * Callbacks a native ad controller sends its host about loading and visibility.
 */
package app.ads.nativead;

/**
 * onAdLoaded fires for accepted unit types only, onAdShown when the slide starts, onAdHidden once
 * per hide.
 */
public interface NativeAdControllerListener {
    void onAdLoaded();
    void onAdShown();
    void onAdHidden();
}
