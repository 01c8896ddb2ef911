// Stand-in for the MoPub SDK (5.x): why a native load failed.
package com.mopub.nativeads;

public enum NativeErrorCode {
    INVALID_REQUEST_URL(1, "Invalid request url.");

    private final int intCode;
    private final String message;

    NativeErrorCode(int intCode, String message) {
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
