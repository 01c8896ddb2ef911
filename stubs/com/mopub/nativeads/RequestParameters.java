// Stand-in for the MoPub SDK (5.x): the assets a native request asks for.
package com.mopub.nativeads;

import java.util.Set;

public class RequestParameters {
    private RequestParameters() {
    }

    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    public static class Builder {
        public Builder desiredAssets(Set<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
