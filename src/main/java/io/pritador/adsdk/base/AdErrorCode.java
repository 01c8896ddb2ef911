/*
 * Lists the ways an ad load can fail, each pairing a fixed negative number with a short English
 * message.
 */
package io.pritador.adsdk.base;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from renaming or removing the constants.
 */
@Keep
public enum AdErrorCode {

    /**
     * UNKNOWN uses -99, far outside the small codes below.
     */
    UNKNOWN(-99, "unknown error."),
    REQUEST_NOT_SET(-1, "request not set."),
    MODULE_NOT_FOUND(-2, "ad module not found."),
    AD_FREE(-4, "ad free."),
    AD_TYPE_NOT_SUPPORT(-6, "ad type not support."),
    GROUP_FAILED(-8, "group loaded fail."),
    TIME_OUT(-10, "load time out."),
    ACTIVITY_NULL(-11, "activity is null"),
    OBJECT_NULL(-12, "ad object is null"),
    INACTIVE(-13, "ad inactive"),
    OFFLINE_AD_NOT_SUPPORT(-14, "offline ad not support");


    private int mCode;
    private String mMessage;

    AdErrorCode(int code, String message) {
        this.mCode = code;
        this.mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
