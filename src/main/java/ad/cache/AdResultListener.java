/*
 * Reports the outcome of a load: either the ad is ready, or it failed with a code and message.
 */
package ad.cache;

import io.pritador.adsdk.object.AdBean;

/**
 * 内部广告加载统一监听
 */
public interface AdResultListener {
    void onAdReady(AdBean adBean);
    void onAdError(AdBean adBean, int errorCode, String errorMessage);
}
