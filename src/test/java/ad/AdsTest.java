/*
 * Robolectric tests of the ad loader and ad controllers, driven by the main looper's clock. Each
 * test requests ads by placement or by hand-built groups and advances time with idle. It then
 * checks what reached a Result listener, listener events, view state or stored prefs. setUp clears
 * AdCache.instance and AdLoader2.pendingLoads before every test, so one test's cached ads and
 * waiting loads cannot satisfy another.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ad.cache.AdCache;
import ad.cache.AdEventListener;
import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.manager.AdLoader2;
import ad.network.FacebookInterstitialBean;
import app.ads.nativead.AdContainer;
import app.ads.nativead.NativeAdControllerListener;
import app.ads.nativead.NativeAdController;
import app.feed.card.ad.AdCardView;
import app.popup.PopupAdController;
import app.popup.PopupAdView;
import app.popup.PopupListener;
import app.prefs.AppPrefs;
import bible.index.DateUtils2;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.AdCardModel;
import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdGroup;
import io.pritador.adsdk.config.AdModule;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;
import io.pritador.daily_devotion.R;

/**
 * The shared ad loader as App starts it (modules from the remote-config defaults), with the ad
 * network stand-ins answering each load after a short delay.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Keeps the last ad or error reported. errorCode is an Integer, so null means no error was
     * reported.
     */
    static class Result implements AdResultListener {
        AdBean ad;
        Integer errorCode;

        @Override
        public void onAdReady(AdBean adBean) {
            ad = adBean;
        }

        @Override
        public void onAdError(AdBean adBean, int code, String message) {
            errorCode = code;
        }
    }

    @Before
    public void setUp() {
        // The cache and the deferred loads are static and outlive a test.
        AdCache.instance = null;
        AdLoader2.pendingLoads.clear();
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks due in that window, so delayed
     * ad callbacks fire without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles 1000 ms before returning, so the listener has been called by the time the test reads
     * the result.
     */
    private static Result load(String placement) {
        Result result = new Result();
        AdLoader2.load(new AdRequest2.AdRequestBuilder(placement).build(), result);
        idle(1000);
        return result;
    }

    /**
     * Does not idle, so each test steps time itself and checks what has arrived at each point.
     */
    private static Result loadGroups(AdGroup... groups) {
        Result result = new Result();
        AdModule module = new AdModule("test", new ArrayList<>(Arrays.asList(groups)), true);
        AdLoader2.loadGroup(new AdRequest2.AdRequestBuilder("test").build(), module, result, 0);
        return result;
    }

    /**
     * Every group is named "g", gets the given timeout and keeps its units in the given order,
     * which the timeout tests rely on.
     */
    private static AdGroup group(long timeoutMillis, AdUnit... units) {
        return new AdGroup("g", 0, timeoutMillis, new ArrayList<>(Arrays.asList(units)));
    }

    @Test
    public void aPlacementWithAModuleInTheDefaultsLoadsAndHandsAnAdBeanToItsListener() {
        // The placement's module comes from the remote-config defaults, so this test depends on
        // them containing home_banner_n.
        Result result = load("home_banner_n");
        assertNull(result.errorCode);
        assertEquals("FB_NATIVE_BANNER", result.ad.adUnit.getType());
        assertTrue(result.ad.adObject instanceof NativeBannerAd);
        assertTrue(result.ad.isAvailable());
    }

    @Test
    public void aPlacementWithNoModuleFailsWithModuleNotFound() {
        Result result = load("no_such_placement");
        assertNull(result.ad);
        // The unboxing assumes an error was reported; a null errorCode fails with an exception
        // rather than an assertion message.
        assertEquals(AdErrorCode.MODULE_NOT_FOUND.getCode(), (int) result.errorCode);
    }

    @Test
    public void theAdFreeFlagMakesEveryLoadFail() {
        // The flag is set before load so that it applies to this request.
        AdLoader2.setAdFree(true);
        Result result = load("home_banner_n");
        assertNull(result.ad);
        assertEquals(AdErrorCode.AD_FREE.getCode(), (int) result.errorCode);
    }

    @Test
    public void anAdsListenersHearEachEventAsItself() {
        FacebookInterstitialBean bean = new FacebookInterstitialBean(new AdUnit("FB_INTERSTITIAL", "events", "events", false), new Result());
        final ArrayList<String> events = new ArrayList<>();
        // A dynamic proxy records the name of every listener method called, in order, so the test
        // needs no listener class of its own.
        bean.listeners.add((AdEventListener) Proxy.newProxyInstance(AdEventListener.class.getClassLoader(),
                new Class<?>[]{AdEventListener.class}, (proxy, method, args) -> events.add(method.getName())));
        bean.startLoad(new AdRequest2.AdRequestBuilder("events").build());
        idle(1000);
        // No idle follows show, so opened, impression and closed must all be sent during show
        // itself for the list to match.
        assertTrue(bean.show());
        // the network's report of a tap on the ad
        bean.onAdClicked(bean.adObject);
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdImpression", "onAdClosed", "onAdClicked"), events);
    }

    @Test
    public void aPopupAdShowsOverItsHostAndItsCloseButtonRemovesItAndCountsTheShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout host = new RelativeLayout(activity);
        activity.setContentView(host);
        // Arrays let the anonymous listener write results the test reads; index 0 records ready
        // and index 1 records closed.
        final boolean[] readyAndClosed = new boolean[2];
        PopupAdController controller = new PopupAdController(activity, "complete", new PopupListener() {
            @Override
            public void onClose() {
                readyAndClosed[1] = true;
            }

            @Override
            public void onAdReady() {
                readyAndClosed[0] = true;
            }
        });
        controller.attachPopupView(new PopupAdView(host));
        // The controller loads by itself after construction, and ready must be reported before
        // showAd is tried.
        idle(1000);
        assertTrue(readyAndClosed[0]);

        assertTrue(controller.showAd());
        idle(1000);
        assertEquals(View.VISIBLE, host.getVisibility());
        assertEquals(1, controller.popupView.adContainer.getChildCount());
        // The show is counted in prefs: a count of 1 under u6, and today's date as DateUtils2
        // formats it under u7.
        assertEquals(1, AppPrefs.getInt(activity.getString(R.string.u6), 0));
        assertEquals(DateUtils2.formatDate(System.currentTimeMillis()), AppPrefs.getString(activity.getString(R.string.u7)));

        host.findViewById(R.id.gi).performClick();
        assertEquals(0, host.getChildCount());
        assertEquals(View.GONE, host.getVisibility());
        assertTrue(readyAndClosed[1]);
        // Nothing is showing after the close, so dismissIfShowing reports false.
        assertFalse(controller.dismissIfShowing());
    }

    @Test
    public void theBackAdSlidesInOverItsContainerAndItsCloseButtonHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        final ArrayList<String> events = new ArrayList<>();
        NativeAdController controller = new NativeAdController(activity, "devotion", new NativeAdControllerListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShown() {
                events.add("shown");
            }

            @Override
            public void onAdHidden() {
                events.add("hidden");
            }
        });
        // The container is built directly here, so it and the controller are linked to each other
        // by hand.
        controller.container = new AdContainer(host);
        controller.container.adController = controller;
        controller.loadAd("back_full");
        idle(1000);

        assertTrue(controller.showAd());
        idle(1000);
        assertTrue(controller.hasView());
        assertEquals(View.VISIBLE, host.getVisibility());
        UnifiedNativeAd ad = (UnifiedNativeAd) controller.adBean.adObject;
        // The headline on screen must be the one on the loaded UnifiedNativeAd.
        assertEquals(ad.getHeadline(), ((TextView) host.findViewById(R.id.cl)).getText().toString());

        host.findViewById(R.id.ci).performClick();
        assertFalse(controller.hasView());
        assertEquals(View.GONE, host.getVisibility());
        // hidden comes only from the close tap, and the events must arrive in load, show, close
        // order.
        assertEquals(Arrays.asList("loaded", "shown", "hidden"), events);
    }

    @Test
    public void anAdCardDrawsItsAdWhenAttachedAndMarksItShown() {
        Result result = loadGroups(group(0, new AdUnit("FB_NATIVE", "card", "card", true)));
        idle(1000);
        AdCardModel model = new AdCardModel();
        model.ad = result.ad;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCardView card = new AdCardView(activity, 0, 0);
        card.bind(model);

        // Only attaching the card is followed by the check of isShowed; bind alone is not asserted
        // to mark the ad.
        activity.setContentView(card);
        assertTrue(model.ad.isShowed());
        TextView title = card.findViewById(R.id.native_ad_title);
        assertEquals(((com.facebook.ads.NativeAd) model.ad.adObject).getAdHeadline(), title.getText().toString());
    }

    @Test
    public void groupsAreTriedInOrderAndATimedOutGroupFallsToTheNext() {
        // A MoPub unit waits for an SDK start that never comes, so its group can only time out.
        Result result = loadGroups(
                group(1000, new AdUnit("MOPUB_NATIVE", "waits", "waits", true)),
                group(0, new AdUnit("ADMOB_BANNER", "next", "next", true)));
        // At 900 ms the first group is still inside its 1000 ms timeout, so there is no ad and its
        // load is the only pending entry.
        idle(900);
        assertNull(result.ad);
        assertEquals(1, AdLoader2.pendingLoads.size());
        // By 1500 ms the first group has timed out and the second group's unit has loaded.
        idle(600);
        assertEquals("next", result.ad.adUnit.getId());
    }

    @Test
    public void aGroupWaitsForItsFirstUnitAndOnTimeoutTakesALaterLoadedOne() {
        Result result = loadGroups(group(1000,
                new AdUnit("MOPUB_NATIVE", "first", "first", true),
                new AdUnit("FB_NATIVE", "second", "second", true)));
        // At 900 ms the group is still waiting for its first unit, so nothing is handed over even
        // if the second unit is ready.
        idle(900);
        assertNull(result.ad);
        // By 1100 ms the 1000 ms timeout has passed and the second unit's ad is taken.
        idle(200);
        assertEquals("second", result.ad.adUnit.getId());
    }

    @Test
    public void anUnshownCachedAdIsReusedEvenBehindAFailedUnitAndAShownOneIsNot() {
        AdGroup group = group(0,
                new AdUnit("FB_NATIVE", "", "no id", true),
                new AdUnit("ADMOB_BANNER", "cached", "cached", true));
        Result first = loadGroups(group);
        idle(1000);
        // The group lists the first unit ahead of "cached", and the first load must still yield an
        // ad.
        assertNotNull(first.ad);

        // While that ad is unshown, a second request gets the very same AdBean back.
        Result second = loadGroups(group);
        idle(1000);
        assertSame(first.ad, second.ad);

        // Showing the ad rules it out of reuse, so the third load gets a new bean from the same
        // "cached" unit.
        second.ad.show();
        Result third = loadGroups(group);
        idle(1000);
        assertNotSame(first.ad, third.ad);
        assertEquals("cached", third.ad.adUnit.getId());
    }
}
