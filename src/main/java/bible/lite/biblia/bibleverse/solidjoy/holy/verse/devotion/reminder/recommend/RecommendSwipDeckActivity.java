/*
 * Shows a deck of recommendation cards that the user swipes right through. The cards and
 * notification type arrive in the extras that createIntent packs, and swiping the last card posts
 * a deferred finish 200 ms later. Around the deck run two ad paths: loadBackAd loads a banner into
 * adContainer and animatorSet slides it in, while nativeAdController holds a full-screen ad that
 * handleBack tries to show before leaving. Both loads start from backAdRunnable, which onResume
 * posts and onPause cancels. Once any swipe sets cardSwiped, the full-screen ad is neither loaded
 * nor shown. When that ad is hidden, onAdHidden completes the back navigation.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.ReminderSettingActivity;
import app.settings.util.DevotionHelper;
import app.ads.nativead.AdContainer;
import app.ads.nativead.NativeAdControllerListener;
import app.ads.nativead.AdVisibilityBus;
import app.ads.nativead.NativeAdController;
import app.remind.CardAdapter;
import app.remind.DeferredFinish;
import app.remind.CardClickEvent;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;

import com.daprlabs.aaron.swipedeck.CardContainer;
import com.daprlabs.aaron.swipedeck.SwipeDeck;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import ad.manager.AdLoader2;
import ad.config.AdRequest2;
import ad.config.BannerOptions;
import ad.config.RenderOptions;
import ad.cache.AdResultListener;

import app.log.CrashLogger;

import io.pritador.adsdk.object.AdBean;
import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * 卡片滑动方式
 *
 */
public class RecommendSwipDeckActivity extends RecommendBaseActivity implements NativeAdControllerListener {

    public static final String TAG = RecommendSwipDeckActivity.class.getSimpleName();

    //标题、内容、整体view
    public CardAdapter cardAdapter;
    /**
     * Looked up again on each showTitle call instead of once in onCreate.
     */
    public TextView titleText;
    public SwipeDeck swipeDeck;

    //广告相关
    public boolean cardSwiped;
    /**
     * Outer card around the banner: showAdContainer shows and animates it, and its close button
     * hides it; the ad view itself goes into adContainer inside it.
     */
    public RelativeLayout adCard;
    public RelativeLayout adContainer;
    /**
     * Built once in onCreate; it fades adCard from alpha 0 to 1 while sliding it up from 80 dp
     * below to its place, over 350 ms.
     */
    public AnimatorSet animatorSet;
    public LockPresenter lockPresenter;

    /**
     * Full-screen ad tried on back; this activity is its listener, so onAdHidden finishes the back
     * navigation after the ad closes.
     */
    public NativeAdController nativeAdController;

    /**
     * True while a banner request is in flight so loadBackAd starts no second one; both onAdReady
     * and onAdError clear it.
     */
    public boolean adLoading;
    /**
     * Last banner result; while it reports isAvailable, loadBackAd requests nothing new.
     */
    public AdBean adBean;
    /**
     * Display height in pixels, read in onCreate; it stays 0 if reading the metrics throws, which
     * selects the 60 dp banner.
     */
    public int screenHeight;

    /**
     * Static, so it reflects whichever instance last passed onResume or onPause.
     */
    public static boolean isRunning;

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_recommend_swip_deck);
    }

    @Override
    public boolean handleBack() {
        logEvent("recommend_back", 0L, false);
        hasPendingIntent = true;
        // If the full-screen ad shows, the back press is consumed here; onAdHidden later calls the
        // base back handling once the ad closes.
        if (tryShowAd()) {
            return true;
        }
        // When the controller already holds an ad view, TRUE is published on the visibility bus
        // before the base back handling, as onAdHidden also does.
        if (nativeAdController.hasView()){
            AdVisibilityBus.visibilitySubject.onNext(Boolean.TRUE);
        }
        return super.handleBack();
    }

    @Override
    public void showTitle(String text) {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(text);
    }

    //启动页面
    public static Intent createIntent(Context context, int id, int type, String title, ArrayList<? extends CardModel> cards) {
        // The four extra keys are the caller contract; the cards travel as a parcelable list under
        // dataSet.
        Intent intent = new Intent(context, RecommendSwipDeckActivity.class);
        intent.putExtra("notification_id", id);
        intent.putExtra("notification_type", type);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("dataSet", cards);
        return intent;
    }

    public final void inflateNativeBanner(Context context, NativeBannerAd ad, ViewGroup adContainer) {
        // The ad is registered again at the end, so any earlier registration is dropped first.
        ad.unregisterView();
        View adLayout = LayoutInflater.from(context).inflate(R.layout.layout_native_banner_ad, adContainer, false);
        adContainer.addView(adLayout);
        View adView = adLayout.findViewById(R.id.native_ad_layout);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
        // Index 0 places the AdChoices view ahead of any children the container already has.
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdSocialContext());
        // The button is hidden when the ad has no call to action, but its text is set either way.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.GONE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        ad.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    public void loadBackAd() {
        // Returns early for VIP users, while a request is in flight, or while the previous result
        // is still available, so at most one banner load runs at a time.
        if (App.isVip()){
            return;
        }
        if (adLoading){
            return;
        }
        if (adBean != null && adBean.isAvailable()){
            return;
        }
        adLoading = true;

        // The requested assets match the four views the MoPub ViewBinder below maps by id.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.layout_mopub_native_ad)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .iconImageId(R.id.native_ad_icon)
                .callToActionId(R.id.native_ad_call_to_action)
                .privacyInformationIconImageId(R.id.native_ad_privacy_icon)
                .build();
        AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder("daily_rec_n");
        // The height threshold is strict: a 1920 px screen gets a 90 dp banner, while 1080 px or
        // an unread height of 0 gets 60 dp.
        builder.options = new BannerOptions(new AdSize(AdSize.FULL_WIDTH, screenHeight > 1080 ? 90 : 60));
        builder.renderOptions = new RenderOptions(requestParameters, viewBinder);
        AdRequest2 request = builder.build();
        AdLoader2.load(request,new AdResultListener() {
            @Override
            public void onAdReady(AdBean adBean) {
                // Stored even when it has no ad unit, so a later isAvailable check decides whether
                // to load again.
                RecommendSwipDeckActivity.this.adBean = adBean;
                if (adBean != null && adBean.adUnit != null){
                    // Called before the type is matched; a type none of the three branches handles
                    // still reaches this call but adds nothing to the container.
                    adBean.show();
                    try{
                        if ("FB_NATIVE_BANNER".equals(adBean.adUnit.getType())){
                            // Each branch empties the container first so a newer banner replaces
                            // the previous one.
                            adContainer.removeAllViews();
                            inflateNativeBanner(adContainer.getContext(), (NativeBannerAd) adBean.adObject, adContainer);
                            showAdContainer();
                        }else if ("ADMOB_BANNER".equals(adBean.adUnit.getType())){
                            adContainer.removeAllViews();
                            adContainer.addView((AdView) adBean.adObject, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            showAdContainer();
                        }else if ("MOPUB_NATIVE".equals(adBean.adUnit.getType())){
                            adContainer.removeAllViews();
                            Context context = adContainer.getContext();
                            NativeAd nativeAd = (NativeAd) adBean.adObject;
                            // This local shadows the field but refers to the same container.
                            ViewGroup adContainer = RecommendSwipDeckActivity.this.adContainer;
                            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                            // MoPub ads get a fixed height from resources instead of wrapping
                            // their content like the AdMob banner.
                            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.mopub_ad_height);
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            adContainer.setLayoutParams(layoutParams);
                            AdapterHelper adapterHelper = new AdapterHelper(context, 0, 2);
                            View adView = adapterHelper.getAdView(null, adContainer, nativeAd);
                            adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            showAdContainer();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
                // Cleared only after rendering, so any loadBackAd call made during rendering still
                // sees a load in progress.
                adLoading = false;
            }

            @Override
            public void onAdError(AdBean adBean, int errorCode, String message) {
                // An error only clears the flag; the next run of backAdRunnable after a resume
                // tries again.
                RecommendSwipDeckActivity.this.adLoading = false;
            }
        });
    }

    // Shows the ad area with a fade-in and slide-up animation
    public final void showAdContainer(){
        adCard.setVisibility(View.VISIBLE);
        // When two banners arrive close together, this keeps a running fade from restarting at
        // alpha 0.
        if (!animatorSet.isRunning()){
            animatorSet.start();
        }
    }

    public final boolean tryShowAd(){
        // Returns true only when a full-screen ad was actually shown; nothing is tried after any
        // card swipe or while the controller already holds a view.
        if (!cardSwiped && !nativeAdController.hasView()){
            return nativeAdController.showAd();
        }
        return false;
    }

    // Swipes the top card away to the right
    @Keep
    public void onEventMainThread(CardClickEvent event) {
        // A tapped card counts as a swipe, so the full-screen back ad is skipped from now on, as
        // it is after a finger swipe.
        cardSwiped = true;
        SwipeDeck deck = swipeDeck;
        // With an empty deck the tap does nothing.
        if (deck.deck.size() > 0) {
            CardContainer topCard = deck.deck.get(0);
            // A zero duration with animateOut(0) sends the card out at once, and dragging is
            // turned off for it first.
            topCard.swipeDuration = 0;
            topCard.setDraggable(false);
            topCard.swipeListener.animateOut(0);
            SwipeDeck.SwipeDeckCallback callback = deck.callback;
            if (callback != null) {
                // The id is read before removeFront, because afterwards index 0 holds the next
                // card.
                long cardId = deck.deck.get(0).id;
                // Calling the deck callback directly reuses the right-swipe path, including the
                // deferred finish when this was the last card.
                callback.cardSwipedRight(cardId);
            }
            // The card is taken off the deck only after the callback has read its id.
            deck.deck.removeFront();
        }
    }

    /** The deck's swipe callback; its finish after the last card is a DeferredFinish. */
    public abstract class DeckCallback implements SwipeDeck.SwipeDeckCallback {
        /**
         * Gives code that holds only the callback, such as the DeferredFinish built from it, a way
         * to reach the outer activity.
         */
        public final RecommendSwipDeckActivity activity = RecommendSwipDeckActivity.this;
    }

    /** Cards are back in the deck (a new intent refilled it) by the time a deferred finish runs. */
    public boolean shouldStayOpen() {
        // True when at least one card remains in the deck.
        return swipeDeck.deck.size() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Portrait is requested on every API level except 26; a failure here is logged and
            // setup continues.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Throwable e){
            CrashLogger.logException(e, "");
        }

        // On KitKat and later the status bar turns translucent, and the tint manager fills the
        // area behind it with status_bar_color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        SystemBarTintManager statusBarHelper = new SystemBarTintManager(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        statusBarHelper.setStatusBarTintResource(R.color.status_bar_color);

        try {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // loadBackAd reads this later to choose the banner height.
            screenHeight = metrics.heightPixels;
            Log.d(TAG, "screen height:" + screenHeight);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The back icon goes through handleBack, so it also tries the full-screen ad first.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendSwipDeckActivity.this, ReminderSettingActivity.class);
                startActivity(intent);
            }
        });

        cardSwiped = false;
        lockPresenter = new LockPresenter(this, "recommend", App.lockManager);
        // cardModels and notificationType come from the base class and are read only after
        // super.onCreate has run.
        cardAdapter = new CardAdapter(this, lifecycleTracker, lockPresenter, 1, notificationType, cardModels, true);
        swipeDeck = (SwipeDeck) findViewById(R.id.swipe_deck);
        swipeDeck.setLeftImage(R.id.iv_swipe_left);
        swipeDeck.setRightImage(R.id.iv_swipe_right);
        swipeDeck.setAdapter(cardAdapter);
        swipeDeck.setCallback(new DeckCallback() {
            @Override
            public void cardSwipedRight(long position) {
                Log.i(TAG, "card was swiped right, position in adapter: " + position);
                cardSwiped = true;
                // With 3 cards, only position 2 is last: it posts the finish after 200 ms and logs
                // recommend_slide_finish, and like positions 0 and 1 it logs
                // recommend_slide_right.
                if (cardModels != null && cardModels.size() > position && position == cardModels.size() - 1){
                    // this is the DeckCallback, and DeferredFinish reaches the activity through
                    // it.
                    swipeDeck.postDelayed(new DeferredFinish(this), 200);
                    logEvent("recommend_slide_finish", 0L, false);
                }
                logEvent("recommend_slide_right", 0L, false);
            }
        });
        adCard = findViewById(R.id.card_ad_layout);
        adContainer = findViewById(R.id.ad_container);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(ObjectAnimator.ofFloat(adCard, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(adCard, "translationY", DevotionHelper.CommonUtils.dpToPx(this, 80.0F), 0f));
        findViewById(R.id.iv_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only the outer card; adBean stays, so loadBackAd requests no new banner
                // while that result is available.
                adCard.setVisibility(View.GONE);
            }
        });

        // Controller and full-screen container hold references to each other, so the controller
        // can place its ad in full_ad_container.
        nativeAdController = new NativeAdController(this, "recommend", this);
        AdContainer fullAdContainer = new AdContainer((ViewGroup) findViewById(R.id.full_ad_container));
        nativeAdController.container = fullAdContainer;
        fullAdContainer.adController = nativeAdController;
    }

    @Override
    public void onDestroy() {
        // Lock callbacks and the ad controller are released before the base teardown runs.
        lockPresenter.callbacks.clear();
        nativeAdController.release();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only when cards are present: the adapter gets the new list and type and is invalidated
        // so its views are redrawn from them.
        if (cardModels != null) {
            cardAdapter.cards = cardModels;
            cardAdapter.notificationType = notificationType;
            cardAdapter.notifyDataSetInvalidated();
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification 111 is cancelled here and in onStart; a failure is only printed.
                notificationManager.cancel(111);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lockPresenter.restorePurchases();
        // With the 100 ms delay, an onPause that comes right away cancels the ad loads before they
        // start.
        handler.postDelayed(backAdRunnable, 100);
        isRunning = true;
    }

    public Runnable backAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Loads nothing unless the screen is active and input is not held by the keyguard; if
            // the keyguard query throws, the device is treated as unlocked.
            if (isScreenActive()){
                boolean locked;
                try {
                    locked = keyguardManager.inKeyguardRestrictedInputMode();
                } catch (Throwable e) {
                    e.printStackTrace();
                    locked = false;
                }
                if (!locked) {
                    // Synchronized on the activity so the banner load and the full-ad load run as
                    // one step.
                    synchronized (RecommendSwipDeckActivity.this) {
                        RecommendSwipDeckActivity.this.loadBackAd();
                        // The full-screen ad is loaded only before any swipe and only for non-VIP
                        // users, the same cases in which tryShowAd can show it.
                        if (!cardSwiped && !App.isVip()){
                            nativeAdController.loadAd("recommend_back_full");
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onPause() {
        isRunning = false;
        super.onPause();
        // Drops a still-pending backAdRunnable, so pausing within 100 ms of resuming loads no ads.
        handler.removeCallbacks(backAdRunnable);
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdHidden() {
        AdVisibilityBus.visibilitySubject.onNext(Boolean.TRUE);
        // Goes to the base back handling directly, not handleBack, so closing the ad does not try
        // to show it again.
        super.handleBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelled on every start, so the notification goes away whenever this screen becomes
            // visible.
            notificationManager.cancel(111);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
