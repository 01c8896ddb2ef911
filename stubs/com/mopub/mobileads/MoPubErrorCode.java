// Stand-in for the MoPub SDK (com.mopub 5.x), which is not served here: why a banner or
// interstitial load failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID(1, "Unable to serve ad due to missing or invalid ad unit ID.");

    private final int intCode;
    private final String message;

    MoPubErrorCode(int intCode, String message) {
        this.intCode = intCode;
        this.message = message;
    }

    public int getIntCode() {
        return intCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
