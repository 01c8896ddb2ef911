// Stand-in for Google Mobile Ads (AdMob 19.x): an ad request. No network is reached; the stand-in
// ads answer every request themselves (adstandin.PlaceholderAd).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * The id is ignored; AdMob serves test ads to it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
