/*
 * Callback contract for an ad's lifecycle: request, load or failure, display, click, impression,
 * closing and expiry. All ten methods receive the ad bean concerned, and the failure callback also
 * carries a numeric code and a message.
 */
package ad.cache;

import io.pritador.adsdk.object.AdBean;

public interface AdEventListener {
    /**
     * 广告请求
     */
    void onAdRequested(AdBean adBean);

    /**
     * 广告加载完成
     */
    void onAdLoaded(AdBean adBean);

    /**
     * 广告显示
     */
    void onAdShown(AdBean adBean);

    /**
     * 广告关闭
     */
    void onAdDismissed(AdBean adBean);

    /**
     * 广告请求失败
     */
    void onAdFailed(AdBean adBean, int errorCode, String errorMessage);

    /**
     * 广告点击
     */
    void onAdClicked(AdBean adBean);

    /**
     * 广告请求关闭
     */
    void onAdClosed(AdBean adBean);

    /**
     * 广告打开
     */
    void onAdOpened(AdBean adBean);

    /**
     * 广告过期
     */
    void onAdExpired(AdBean adBean);

    /**
     * 广告曝光
     */
    void onAdImpression(AdBean adBean);
}
