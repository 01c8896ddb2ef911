/*
 * Shows one feed card that holds an ad. bind sets its AdBean, and the ad is put on screen each
 * time the card is attached to a window. On attach the container is emptied, and the ad unit's
 * type string decides what goes in it. A Facebook native ad is inflated into its own layout,
 * filled with text and registered for clicks, while an AdMob banner view is moved into the
 * container as it is. Detach empties the container again, and release hands cleanup to the AdBean.
 */
package app.feed.card.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.AdCardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardType;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import app.log.CrashLogger;

import io.pritador.adsdk.object.AdBean;
import io.pritador.daily_devotion.R;

import java.util.ArrayList;

public class AdCardView
        extends BaseCardView {
    /**
     * Set only by bind and null until then; while it is null, attaching shows no ad.
     */
    public AdBean adBean;
    /**
     * Both views are assigned in initViews, which runs inside the base constructor; these fields
     * have no initializer, so those values are kept once super returns.
     */
    public View inflatedView;
    public ViewGroup adContainer;

    /**
     * Set to true on attach and back to false on detach.
     */
    public boolean attached;

    public AdCardView(Context context, int maskFlags, int position) {
        super(context, maskFlags, position);

        // ad 卡片不能有点击事件
        setOnClickListener(null);
    }

    @Override
    public void release() {
        if (adBean != null) {
            adBean.release();
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void bind(CardModel model) {
        // Throws ClassCastException for any other CardModel subtype; the ad itself is only shown
        // later, on attach.
        adBean = ((AdCardModel) model).ad;
    }

    @Override
    public void initViews() {
        // With this card as root, the layout is attached to the card and the card itself is
        // returned, so inflatedView refers to this view.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.card_ad, this);

        adContainer = (ViewGroup) inflatedView.findViewById(R.id.ad_container);
    }

    /**
     * 类型
     *
     * @return 类型
     */
    @Override
    public int getType() {
        return CardType.AD.getValue();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CrashLogger.log("onAttachedToWindow..");

        attached = true;
        CrashLogger.log("showAdView mIsAttached=true");
        // Both the bean and its ad unit are needed; otherwise the container keeps whatever it
        // held, which detach has already cleared.
        if (adBean != null && adBean.adUnit != null) {
            adBean.show();

            // Cleared first so that attaching a recycled card again does not stack a second ad
            // view.
            adContainer.removeAllViews();
            if ("FB_NATIVE".equals(adBean.adUnit.getType())) {
                final NativeAd nativeAd = (NativeAd) adBean.adObject;

                // Drops any earlier registration before the views are rebuilt and registered again
                // below.
                nativeAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(context);

                View adView = inflater.inflate(R.layout.fb_native_ad, adContainer, false);

                adContainer.addView(adView);

                View nativeAdContainer = adView.findViewById(R.id.native_ad_container);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer =
                        (LinearLayout) nativeAdContainer.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                // Index 0 places the AdChoices icon first in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon =
                        (AdIconView) nativeAdContainer.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle =
                        (TextView) nativeAdContainer.findViewById(R.id.native_ad_title);
                TextView nativeAdBody =
                        (TextView) nativeAdContainer.findViewById(R.id.native_ad_body);
                MediaView nativeAdMedia =
                        (MediaView) nativeAdContainer.findViewById(R.id.native_ad_media);
                TextView sponsoredLabel =
                        (TextView) nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
                TextView socialContext = (TextView) nativeAdContainer.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdHeadline());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                sponsoredLabel.setText(nativeAd.getAdvertiserName());
                socialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction
                        .setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Create a list of clickable views
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);

                // Only the listed views trigger the ad's click; the sponsored label and social
                // context are not in the list.
                nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
            } else if ("ADMOB_BANNER".equals(adBean.adUnit.getType())) {
                AdView adView = (AdView) adBean.adObject;
                try {
                    // A view can have only one parent, so addView would throw if the banner were
                    // still in an earlier container; that whole parent is emptied instead.
                    ViewParent viewParent = ((ViewGroup) adView).getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeAllViews();
                    }
                } catch (Throwable t) {
                    // A failure here is only printed, and the banner is still added below.
                    t.printStackTrace();
                }
                adContainer.addView(adView);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        CrashLogger.log("onDetachedFromWindow..");

        attached = false;
        // Takes the ad views, the banner included, off this card so a later attach can place them
        // again.
        adContainer.removeAllViews();
    }

}
