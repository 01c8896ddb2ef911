// Stand-in for Google Mobile Ads (AdMob 19.x): video options of a native ad (the placeholder ads
// have no video).
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /**
         * The flag is dropped here; the real builder keeps it for the built options.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
