/*
 * Banner options holding a required AdSize given at construction and an optional NativeAdOptions
 * set afterwards through its public field.
 */
package ad.config;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAdOptions;

public class BannerOptions extends AdOptions {
    public AdSize adSize;
    public NativeAdOptions nativeAdOptions;

    public BannerOptions(AdSize adSize) {
        this.adSize = adSize;
    }
}
