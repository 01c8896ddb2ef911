// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x), which is not served here: an error
// with a code.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code, String message) {
        // The message is dropped here, while AdMob's AdError keeps it for getMessage().
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
