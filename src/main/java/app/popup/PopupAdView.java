/*
 * Builds and animates the popup that PopupAdController fills with an ad. inflate replaces the
 * contents of parentView with a fresh popup, wires the close button, and creates the entrance
 * animator and a handler whose message 1 starts it; the controller then places an ad into
 * adContainer, directly or through showBannerAd or showNativeAd, and starts the animation. hide
 * undoes this and reports onClose through the controller's listener. The close handlers rely on
 * the controller field, which PopupAdController.attachPopupView sets.
 */
package app.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;

import io.pritador.daily_devotion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the popup view tree inside parentView. Every field except parentView is null until inflate
 * runs, and popupRoot returns to null on hide.
 */
public class PopupAdView {
  public ViewGroup parentView;
  public AnimatorSet enterAnimator;
  public RelativeLayout popupRoot;
  public RelativeLayout adContainer;
  public RelativeLayout contentView;
  public Handler handler;
  public View closeButton;
  public PopupAdController controller;

  public PopupAdView(ViewGroup parentView) {
    this.parentView = parentView;
  }

  public void inflate() {
    parentView.removeAllViews();
    // With attachToRoot true, LayoutInflater returns parentView rather than the inflated layout,
    // so popupRoot is parentView cast to RelativeLayout and the lookups below search the whole
    // parent.
    popupRoot = (RelativeLayout) LayoutInflater.from(parentView.getContext()).inflate(R.layout.ho, parentView, true);

    // Returning true consumes touches not handled by child views, so they do not reach views
    // behind the popup.
    popupRoot.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    contentView = (RelativeLayout) popupRoot.findViewById(R.id.d0);
    adContainer = (RelativeLayout) popupRoot.findViewById(R.id.ad_container);
    closeButton = popupRoot.findViewById(R.id.gi);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Goes through the controller; after attachPopupView, controller.popupView is this same
        // object.
        controller.popupView.hide();
      }
    });

    enterAnimator = new AnimatorSet();
    // Over 600 ms the four keyframes are spaced evenly: contentView fades from 0 to 1 in the first
    // 200 ms while scaling 0.3 to 1.05, dips to 0.9 by 400 ms and settles at 1 at 600 ms.
    enterAnimator.setDuration(600);
    enterAnimator.setTarget(contentView);
    enterAnimator.playTogether(
        ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1f, 1f, 1f),
        ObjectAnimator.ofFloat(contentView, "scaleX", 0.3f, 1.05f, 0.9f, 1f),
        ObjectAnimator.ofFloat(contentView, "scaleY", 0.3f, 1.05f, 0.9f, 1f)
    );
    enterAnimator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(final Animator animation) {
        // Shows parentView only while the popup exists, so a start after hide leaves the emptied
        // parent hidden.
        if (PopupAdView.this.popupRoot != null) {
          parentView.setVisibility(View.VISIBLE);
        }
      }

      @Override public void onAnimationEnd(final Animator animation) {

      }

      @Override public void onAnimationCancel(final Animator animation) {

      }

      @Override public void onAnimationRepeat(final Animator animation) {

      }
    });

    // Created on the calling thread's looper. hide removes queued message 1, and showAd skips its
    // own start while one is queued.
    handler = new Handler(new Handler.Callback() {
      @Override public boolean handleMessage(final Message msg) {
        if (1 == msg.what) {
          enterAnimator.start();
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Renders a Facebook native banner into adContainer using layout hq: drops any earlier view
   * binding, adds the AdChoices badge, fills the text fields and registers icon, title, social
   * context, call to action and body as click targets. The body prefers the untrimmed text and
   * falls back to the plain body text when that is empty. The popup close button is hidden; the
   * view found as cancel_action closes the popup instead.
   */
  public void showBannerAd(Context context, NativeBannerAd nativeBannerAd) {
    nativeBannerAd.unregisterView();
    LayoutInflater inflater = LayoutInflater.from(context);
    // Add the Ad view into the ad container.
    View adView = inflater.inflate(
        R.layout.hq,
        adContainer,
        false);
    adContainer.addView(adView);

    // Add the AdChoicesView
    RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.cg);
    AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
    // Index 0 puts the badge before the container's existing children.
    adChoicesContainer.addView(adChoicesView, 0);

    // Create native UI using the ad metadata.
    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.sh);
    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.sf);
    TextView sponsoredLabel = (TextView) adView.findViewById(R.id.cancel_action);
    TextView nativeAdBody = (TextView) adView.findViewById(R.id.s8);
    AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.sk);
    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.s9);

    sponsoredLabel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        controller.popupView.hide();
      }
    });

    // Set the Text.
    if (!TextUtils.isEmpty(nativeBannerAd.getAdUntrimmedBodyText())) {
      nativeAdBody.setText(nativeBannerAd.getAdUntrimmedBodyText());
    } else {
      nativeAdBody.setText(nativeBannerAd.getAdBodyText());
    }
    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
    nativeAdCallToAction.setVisibility(
        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

    // Create a list of clickable views
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdIconView);
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdSocialContext);
    clickableViews.add(nativeAdCallToAction);
    clickableViews.add(nativeAdBody);

    // Register the clickable views to listen for clicks.
    nativeBannerAd.registerViewForInteraction(
        adView,
        nativeAdIconView,
        clickableViews);

    closeButton.setVisibility(View.GONE);
  }

  /**
   * Like showBannerAd but for a full native ad with a MediaView: views are looked up inside the
   * adPreview child and that subtree is registered for interaction, the sponsored label shows the
   * ad's translated text instead of closing the popup, and the close button stays visible.
   */
  public void showNativeAd(Context context, NativeAd nativeAd) {
    nativeAd.unregisterView();

    LayoutInflater inflater = LayoutInflater.from(context);
    // Add the Ad view into the ad container.
    View adView = inflater.inflate(
        R.layout.gz,
        adContainer,
        false);
    adContainer.addView(adView);

    // Add the AdChoicesView
    View adPreview = adView.findViewById(R.id.cz);
    LinearLayout adChoicesContainer = (LinearLayout) adPreview.findViewById(R.id.cg);
    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
    adChoicesContainer.addView(adChoicesView, 0);

    // Create native UI using the ad metadata.
    AdIconView nativeAdIconView = (AdIconView) adPreview.findViewById(R.id.sc);
    TextView nativeAdTitle = (TextView) adPreview.findViewById(R.id.sh);
    MediaView nativeAdMedia = (MediaView) adPreview.findViewById(R.id.sd);
    TextView nativeAdSocialContext = (TextView) adPreview.findViewById(R.id.sf);
    TextView nativeAdBody = (TextView) adPreview.findViewById(R.id.s7);
    TextView sponsoredLabel = (TextView) adPreview.findViewById(R.id.sg);
    Button nativeAdCallToAction = (Button) adPreview.findViewById(R.id.s9);

    // Set the Text.
    nativeAdTitle.setText(nativeAd.getAdvertiserName());
    nativeAdBody.setText(nativeAd.getAdBodyText());
    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

    // Create a list of clickable views
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdIconView);
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdSocialContext);
    clickableViews.add(nativeAdBody);
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdCallToAction);

    // Register the clickable views to listen for clicks.
    nativeAd.registerViewForInteraction(
        adPreview,
        nativeAdMedia,
        nativeAdIconView,
        clickableViews);

    closeButton.setVisibility(View.VISIBLE);
  }

  /**
   * Cancels a pending or running entrance, empties parentView, marks the popup closed, then
   * notifies the listener. handler and enterAnimator come from inflate, which must have run
   * first.
   */
  public void hide() {
    handler.removeMessages(1);
    if (enterAnimator.isRunning()) {
      // end() jumps the animation to its final values, so contentView is not left half-faded or
      // half-scaled.
      enterAnimator.end();
    }
    parentView.setVisibility(View.GONE);
    parentView.removeAllViews();
    // With popupRoot null, dismissIfShowing returns false and a later animation start leaves
    // parentView hidden.
    popupRoot = null;

    if (controller.listener != null) {
      controller.listener.onClose();
    }
  }
}
