/*
 * Builds an ad request: the builder takes the ad id, callers set banner or render options on its
 * public fields, and build() copies all three into a new AdRequest2.
 */
package ad.config;

public class AdRequest2 {
    public String adId;
    public BannerOptions options;
    public RenderOptions renderOptions;


    /**
     * Only the builder can construct a request, and later changes to the builder's fields do not
     * alter a request already built.
     */
    private AdRequest2(AdRequestBuilder builder) {
        this.adId = builder.adId;
        this.options = builder.options;
        this.renderOptions = builder.renderOptions;
    }

    public static final class AdRequestBuilder {

        public BannerOptions options;
        public RenderOptions renderOptions;
        public String adId;

        public AdRequestBuilder(String adId) {
            this.adId = adId;
        }

        public AdRequest2 build() {
            return new AdRequest2(this);
        }
    }
}
