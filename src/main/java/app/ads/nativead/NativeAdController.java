/*
 * Requests one native ad through AdLoader2 and later renders it into an AdContainer as either an
 * AdMob or a MoPub layout. loadAd configures both networks' options on a single request and keeps
 * only an AdMob or MoPub native result in adBean, then reports it via onAdLoaded. showAd consumes
 * that bean, builds the matching view, wires the close button to AdContainer.hide() and slides the
 * view up from the bottom. The loading flag and adBean form shared state, so loadAd must succeed
 * before showAd returns true.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.config.BannerOptions;
import ad.config.RenderOptions;
import ad.manager.AdLoader2;

import com.nineoldandroids.animation.ObjectAnimator;

import io.pritador.adsdk.object.AdBean;
import io.pritador.daily_devotion.R;

import java.util.EnumSet;

public class NativeAdController {

    public AdContainer container;
    /**
     * True while a request is in flight; it blocks overlapping loadAd calls and is cleared on both
     * error and ready.
     */
    public boolean loading;
    public AdBean adBean;
    public NativeAdControllerListener listener;

    public NativeAdController(Context context, String adKey, NativeAdControllerListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (adBean != null) {
            adBean.release();
        }
    }

    public boolean hasView() {
        return container.adView != null;
    }

    /**
     * Returns early if a request is already running or a still-available ad is cached, so repeated
     * calls never stack requests.
     */
    public void loadAd(String adKey) {
        if (loading) {
            return;
        }

        if (adBean != null && adBean.isAvailable()) {
            return;
        }

        loading = true;

        // AdMob-side options: video starts muted and the AdChoices badge sits top-left.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                .build();

        BannerOptions bannerOptions = new BannerOptions(null);
        bannerOptions.nativeAdOptions = adOptions;

        //mopub ad.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE))
                .build();

        // MoPub renders into this layout, with the binder mapping each requested asset to a view
        // id inside it.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.fq)
                .titleId(R.id.sh)
                .textId(R.id.s7)
                .iconImageId(R.id.sc)
                .mainImageId(R.id.sd)
                .privacyInformationIconImageId(R.id.se)
                .build();

        AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder(adKey);

        builder.options = bannerOptions;
        builder.renderOptions = new RenderOptions(requestParameters, viewBinder);
        AdRequest2 adRequest = builder.build();

        AdLoader2.load(adRequest, new AdResultListener() {
            @Override
            public void onAdError(AdBean object, int code, String message) {
                // Errors only reset the flag; the listener is not told, so a caller waiting on
                // onAdLoaded gets no signal.
                loading = false;
            }

            @Override
            public void onAdReady(AdBean object) {
                loading = false;
                if (object != null && object.adUnit != null) {
                    // Any other ad unit type is dropped, leaving adBean unchanged and the listener
                    // silent.
                    if ("ADMOB_NATIVE".equals(object.adUnit.getType())
                            || "MOPUB_NATIVE".equals(object.adUnit.getType())) {
                        adBean = object;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when an available AdMob or MoPub bean was rendered and the animation
     * started; otherwise nothing is changed and false is returned.
     */
    public boolean showAd() {

        boolean shown = false;

        if (adBean != null && adBean.isAvailable()) {
            if ("ADMOB_NATIVE".equals(adBean.adUnit.getType())) {
                adBean.show();
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) adBean.adObject;
                container.container.removeAllViews();

                // the layout variant is picked by the remote show mode
                long showMode = RemoteConfig.getInstance().remoteConfig.getLong(RemoteConfig.Keys.FULL_AD_SHOW_MODE.toString());
                // For example, mode 3 picks bm, mode 1 picks bl, and 0, 2 or any other value falls
                // back to bk.
                int layoutId = showMode == 1L ? R.layout.bl : showMode == 3L ? R.layout.bm : R.layout.bk;

                // With attachToRoot true, inflate returns the host ViewGroup itself, so adView
                // refers to the container and the lookups below search within it.
                container.adView = LayoutInflater.from(container.container.getContext())
                        .inflate(layoutId, container.container, true);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) container.adView.findViewById(R.id.si);
                adView.setMediaView((MediaView) adView.findViewById(R.id.cq));
                adView.setHeadlineView(adView.findViewById(R.id.cl));
                adView.setBodyView(adView.findViewById(R.id.ce));
                adView.setCallToActionView(adView.findViewById(R.id.cf));
                adView.setIconView(adView.findViewById(R.id.cc));

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                // A missing body is made invisible but keeps its space, while a missing icon below
                // is removed from layout entirely.
                if (nativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                }
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                // The call-to-action text is set only when that view is an AppCompatButton;
                // otherwise it keeps its layout text.
                if (nativeAd.getCallToAction() != null && adView.getCallToActionView() instanceof AppCompatButton) {
                    ((AppCompatButton) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                // Called after all asset views are assigned and filled.
                adView.setNativeAd(nativeAd);
                container.adView.findViewById(R.id.ci).setOnClickListener(new AdmobCloseListener(container));
            } else if ("MOPUB_NATIVE".equals(adBean.adUnit.getType())) {
                adBean.show();
                NativeAd nativeAd = (NativeAd) adBean.adObject;
                container.container.removeAllViews();
                // No convertView is passed, so a fresh view is built each time.
                View adView = new AdapterHelper(container.container.getContext(), 0, 2)
                        .getAdView(null, container.container, nativeAd);
                adView.findViewById(R.id.ci).setOnClickListener(new MopubCloseListener(container));
                container.adView = adView;
                // MATCH_PARENT for both width and height; the top margin leaves a fixed gap
                // above the ad.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, container.container.getContext().getResources().getDimensionPixelSize(R.dimen.bk), 0, 0);
                container.container.addView(adView, params);
            } else {
                return false;
            }

            // slide the ad view in from the bottom of the screen
            ObjectAnimator animator = ObjectAnimator.ofFloat(container.adView, "translationY", container.maxHeight, 0.0F);
            // The listener makes the container visible at the start, undoing the GONE left by an
            // earlier hide().
            animator.addListener(new ShowViewListener(container));
            animator.setDuration(500L);
            animator.start();
            shown = true;

            if (listener != null) {
                listener.onAdShown();
            }
        }

        return shown;
    }
}
