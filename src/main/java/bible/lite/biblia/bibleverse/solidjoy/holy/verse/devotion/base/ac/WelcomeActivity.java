/*
 * Acts as the launch screen: it reads where the launch came from, decides whether an app-open ad
 * may be shown and requests one. It then either runs WelcomeInitTask or marks itself ready when
 * three preference flags are all set. On each resume, tryShowAppOpenAd shows a loaded ad or calls
 * openMain, which forwards the launch intent to NewMainActivity and finishes. The flags ready,
 * loadingAd and adShowing gate that step and the Back key.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModelsArrayList;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.prefs.AppPrefs;
import app.settings.util.DevotionHelper;
import app.devotion.ui.WelcomeAdListener;
import app.devotion.ui.WelcomeInitTask;

import io.pritador.adsdk.object.AdBean;
import io.pritador.daily_devotion.R;

import ad.manager.AdLoader2;
import ad.config.BannerOptions;
import ad.config.AdRequest2;
import app.analytics.EventLogger;
import app.tracking.state.InstallState;
import app.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseActivity {

    public static final String TAG = WelcomeActivity.class.getSimpleName();

    public boolean appOpenEligible;
    public String from;
    /**
     * handleBack and tryShowAppOpenAd act only when ready is true and loadingAd and adShowing are
     * false. In this class, ready is set only on the onCreate shortcut and loadingAd only when an
     * eligible load starts.
     */
    public boolean ready;
    public boolean loadingAd;
    public boolean adShowing;
    public AdBean appOpenAd;
    public ViewGroup adContainer;

    /**
     * Builds a launch intent for a recommendation card. "from" is fixed to "recommend", which
     * makes readLaunchSource rule out the app-open ad, and the card list travels as parceled
     * bytes. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static Intent createIntent(Context context, int notificationId, int notificationType, String title, ArrayList<CardModel> dataSet, int showMode) {
        CardModelsArrayList list = new CardModelsArrayList(dataSet);
        return new Intent(context, WelcomeActivity.class)
                .putExtra("notification_id", notificationId)
                .putExtra("notification_type", notificationType)
                .putExtra("title", title)
                .putExtra("from", "recommend")
                .putExtra("show_mode", showMode)
                .putExtra("dataSet", DevotionHelper.CommonUtils.parcelToBytes(list))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public boolean handleBack() {
        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "welcome_back");
        // Back is ignored while setup is pending or an ad is loading or on screen, yet the method
        // returns true in every case.
        if(ready && !loadingAd && !adShowing) {
            openMain(false);
        }
        return true;
    }

    public final void tryShowAppOpenAd() {
        if(ready && !loadingAd && !adShowing) {
            // Every check must pass: an eligible launch and a loaded ad object of type
            // ADMOB_APP_OPEN that is available and not yet shown. If any check fails, the screen
            // goes straight to main without an ad.
            if(appOpenEligible && appOpenAd != null && appOpenAd.adObject != null
                    && "ADMOB_APP_OPEN".equals(appOpenAd.adUnit.getType())
                    && appOpenAd.isAvailable() && !appOpenAd.isShowed()) {
                appOpenAd.show();
                ((AppOpenAd) appOpenAd.adObject).show(WelcomeActivity.this, new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        adShowing = false;
                        openMain(true);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        adShowing = false;
                        openMain(false);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        adShowing = true;
                    }
                });
                // Request another app open ad.
                AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder("app_open");
                builder.options = new BannerOptions(null);
                AdRequest2 adRequest = builder.build();
                // This follow-up load passes a null listener, so its result is not handled by this
                // screen.
                AdLoader2.load(adRequest, null);
            } else {
                openMain(false);
            }
        }
    }

    public final void readLaunchSource() {
        from = getIntent().getStringExtra("from");

        // Example: a null "from" passes all three checks, since equals on a string constant
        // returns false for null; "notification" makes it false.
        boolean openAd = !"notification".equals(from) && !"recommend".equals(from)
                && !"persister".equals(from);
        // Example for the time test below: an install two minutes ago gives 120000 ms, which is
        // not above 180000, so even a normal launch is ineligible.
        appOpenEligible = openAd;
        // Require more than three minutes since the install time.
        appOpenEligible = appOpenEligible && System.currentTimeMillis()
                - InstallState.installTimeMillis > TimeUnit.MINUTES.toMillis(3);

        Bundle bundle = new Bundle();
        bundle.putString("from", from == null ? "unknown" : from);
        EventLogger.getInstance().logEvent("welcome_open", bundle);
    }

    public final void openMain(boolean fromAd) {
        // Reusing the launch intent carries its extras, such as notification or card data, on to
        // NewMainActivity; only the component is swapped, and sourceType and fromAppOpenAd are
        // added.
        Intent intent = getIntent();
        intent.setComponent(new ComponentName(WelcomeActivity.this,
                NewMainActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("sourceType", 1);
        intent.putExtra("fromAppOpenAd", fromAd);
        startActivity(intent);
        // The launch screen is only a way in: Back and Exit on home leave the app.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ja);
        adContainer = findViewById(R.id.ad_container);
        RemoteConfig.getInstance().fetchConfig();
        // Must run before the branch below, which reads appOpenEligible.
        readLaunchSource();

        if(appOpenEligible) {
            loadingAd = true;
            AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder("app_open");
            builder.options = new BannerOptions(null);
            AdRequest2 adRequest = builder.build();
            AdLoader2.load(adRequest, new WelcomeAdListener(this));
        } else {
            // An ineligible launch still requests an app-open ad, but with no listener, so
            // loadingAd stays false and nothing here waits on it.
            AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder("app_open");
            builder.options = new BannerOptions(null);
            AdRequest2 adRequest = builder.build();
            AdLoader2.load(adRequest, null);
        }
        // Skip the init task once all three flags are set.
        if(AppPrefs.getBoolean(getString(R.string.tr), false)
                && AppPrefs.getBoolean(getString(R.string.ts), false)
                && AppPrefs.getBoolean(getString(R.string.tt), false)) {
            // The shortcut makes the screen ready at once; on the other path this method leaves
            // ready false and hands the activity to WelcomeInitTask.
            ready = true;
            Log.d(TAG, "onCreate");
            return;
        }
        new WelcomeInitTask(this).execute(new Void[0]);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes readLaunchSource and a later openMain use the new intent; eligibility is
        // recomputed, but no new ad load starts here.
        setIntent(intent);
        readLaunchSource();
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        tryShowAppOpenAd();
        Log.d(TAG, "onResume");
    }
}
