/*
 * Holds string constants that name ad formats, grouped by ad network: banner, interstitial,
 * native, rewarded and app-open variants. Each value is spelled exactly like its constant name, so
 * a value and its constant can be told apart only by context.
 */
package io.pritador.adsdk.base;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from stripping or renaming the class and its constants.
 */
@Keep
public class AdType {

    // Admob ad types
    public static final String ADMOB_BANNER = "ADMOB_BANNER";
    public static final String ADMOB_INTERSTITIAL = "ADMOB_INTERSTITIAL";
    public static final String ADMOB_NATIVE = "ADMOB_NATIVE";
    public static final String ADMOB_REWARDED = "ADMOB_REWARDED";
    public static final String ADMOB_APP_OPEN = "ADMOB_APP_OPEN";

    // Facebook ad type
    public static final String FB_BANNER = "FB_BANNER";
    public static final String FB_INTERSTITIAL = "FB_INTERSTITIAL";
    public static final String FB_REWARDED = "FB_REWARDED";
    public static final String FB_NATIVE = "FB_NATIVE";
    public static final String FB_NATIVE_BANNER = "FB_NATIVE_BANNER";

    // MoPub ad types
    public static final String MOPUB_BANNER = "MOPUB_BANNER";
    public static final String MOPUB_NATIVE = "MOPUB_NATIVE";
    public static final String MOPUB_INTERSTITIAL = "MOPUB_INTERSTITIAL";
    public static final String MOPUB_REWARDED = "MOPUB_REWARDED";
    /**
     * Native video is listed only under MoPub.
     */
    public static final String MOPUB_NATIVE_VIDEO = "MOPUB_NATIVE_VIDEO";

    // Offline ad types
    public static final String OFFLINE_NATIVE = "OFFLINE_NATIVE";
}
