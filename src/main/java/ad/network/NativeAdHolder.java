/*
 * Minimal contract for a native ad object, reporting readiness and releasing itself; NativeAdBean
 * uses both.
 */
package ad.network;

public interface NativeAdHolder {
    boolean isReady();
    void destroy();

}
