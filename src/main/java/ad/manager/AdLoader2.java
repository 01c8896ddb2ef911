/*
 * Resolves an ad position id to a remote-configured module and loads it group by group, ending
 * with one ad or one error on the caller's listener. load runs guard checks, then starts loadGroup
 * on the main looper's thread. loadGroup builds an AdGroupLoadTask and fills its slots from
 * AdCache. It delivers a usable cached ad early, or else starts a load for each unit that needs
 * one. A failed or inactive group hands control to the next group, and the last group's error goes
 * to onLoadFailed. Without init, configProvider stays null, so every load fails with
 * MODULE_NOT_FOUND.
 */
package ad.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;

import app.log.CrashLogger;
import com.orhanobut.logger.Logger;

import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdGroup;
import io.pritador.adsdk.config.AdModule;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;
import io.pritador.adsdk.task.AdGroupLoadTask;

import ad.cache.AdCache;
import ad.cache.AdResultListener;
import ad.config.AdRequest2;

import ad.network.AdMobBannerBean;
import ad.network.AdMobInterstitialBean;
import ad.network.AdMobNativeBean;
import ad.network.AdMobRewardedBean;
import ad.network.AppOpenAdBean;
import ad.network.FacebookInterstitialBean;
import ad.network.FacebookNativeBean;
import ad.network.FacebookNativeBannerBean;
import ad.network.MoPubBannerBean;
import ad.network.MoPubInterstitialBean;
import ad.network.MoPubNativeAdBean;
import ad.network.NativeAdBean;

import app.ads.loader.AdInitListener;
import app.ads.loader.AdUnitBean;

import app.analytics.EventLogger;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * ad loader
 */
public final class AdLoader2 {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init to the application context, not the context passed in.
     */
    public static Context appContext;

    public static ConfigProvider configProvider;
    public static UnitListener unitListener;
    /**
     * volatile so a write from any thread is seen at once by loadGroup's check; while false, units
     * of the three MOPUB_ types are parked in pendingLoads instead of starting.
     */
    public static volatile boolean moPubInitialized = false;
    /**
     * When true, load fails at once with AD_FREE; written by init and setAdFree.
     */
    public static boolean adFree;
    public static String extraKey;
    /**
     * Listeners that loadGroup parks for units waiting on moPubInitialized; as a HashSet it keeps
     * one entry per equal listener.
     */
    public static HashSet<InitListener> pendingLoads = new HashSet<>();

    /**
     * Reads the JSON stored under ad_module_<positionId> from the RemoteConfig behind
     * configProvider and parses it into an AdModule with the app's Gson, so positionId home reads
     * key ad_module_home. Returns null when no provider is set, when the string is empty, or when
     * parsing throws, in which case the throwable is logged.
     */
    public static AdModule getModule(String positionId) {
        ConfigProvider provider = configProvider;
        AdModule module = null;
        if (provider != null) {
            RemoteConfig config = (RemoteConfig) provider;
            String key = "ad_module_" + positionId;
            String json;
            // The read locks on the config object so it cannot overlap other code synchronized on
            // that same object.
            synchronized (config) {
                json = config.remoteConfig.getString(key);
            }
            if (!TextUtils.isEmpty(json)) {
                try {
                    module = App.GsonWrapper.INSTANCE.gson.fromJson(json, AdModule.class);
                } catch (Throwable e) {
                    CrashLogger.logException(e, "");
                }
            }
            return module;
        }
        return null;
    }

    /**
     * Shares the class lock with load, so a load never sees an init that is only half applied.
     */
    public static synchronized void init(Context context, boolean isAdFree, ConfigProvider configProvider, UnitListener unitListener) {
        AdLoader2.appContext = context.getApplicationContext();
        AdLoader2.adFree = isAdFree;
        AdLoader2.configProvider = configProvider;
        AdLoader2.unitListener = unitListener;
    }

    /**
     * Checks run in a fixed order, each failing through onLoadFailed with its own code: ad-free,
     * then empty adId, then a missing or empty module, then an inactive module. Only when all pass
     * does loading start at group 0. On the main thread the listener may be called before this
     * method returns.
     */
    public static synchronized void load(AdRequest2 request, final AdResultListener listener) {
        AdBean ad = null;
        if (adFree) {
            onLoadFailed(ad, listener, AdErrorCode.AD_FREE.getCode(), AdErrorCode.AD_FREE.getMessage());
            return;
        }

        if (TextUtils.isEmpty(request.adId)) {
            onLoadFailed(ad, listener, AdErrorCode.REQUEST_NOT_SET.getCode(), AdErrorCode.REQUEST_NOT_SET.getMessage());
            return;
        }
        final AdModule module = getModule(request.adId);
        if (module == null || module.isAdEmpty()) {
            onLoadFailed(ad, listener, AdErrorCode.MODULE_NOT_FOUND.getCode(), AdErrorCode.MODULE_NOT_FOUND.getMessage());
            return;
        }

        if (!module.isActive()) {
            onLoadFailed(ad, listener, AdErrorCode.INACTIVE.getCode(), AdErrorCode.INACTIVE.getMessage());
            return;
        }

        Logger.t("AdSDK").d("ad module start load, positionId: " + request.adId + " module: " + module.toString());

        int groupIndex = 0;
        // loadGroup must start on the main looper's thread. Called there, it runs at once; from
        // any other thread it is posted to mainHandler and runs after load has returned and
        // released the class lock.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.t("AdSDK").d("ad start load at main thread..");
            loadGroup(request, module, listener, groupIndex);
        } else {
            Logger.t("AdSDK").d("ad start load at sub thread..");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadGroup(request, module, listener, 0);
                }
            });
        }
    }

    /**
     * Tries the module's group at index, which must be within getGroups(). Inside a group, units
     * form a priority list; across groups, the wrapper listener forms a fallback chain. Work goes
     * in phases: fill slots from the cache, deliver early if a cached ad qualifies, then start
     * loads and let task.resolve and the timeout decide.
     */
    public static void loadGroup(final AdRequest2 request, final AdModule module, final AdResultListener listener, final int index) {
        AdGroup group = module.getGroups().get(index);
        if (group.isActive()) {
            AdGroupLoadTask task = new AdGroupLoadTask(request, group, new AdResultListener() {
                @Override
                public void onAdReady(AdBean ad) {
                    Logger.t("AdSDK").d("ad group load success, groupId: " + group.getId());
                    if (listener != null) {
                        listener.onAdReady(ad);
                    }
                }

                @Override
                public void onAdError(AdBean ad, int error, String message) {
                    Logger.t("AdSDK").d("ad group load failed, groupId: " + group.getId());
                    // Only the last group's error reaches the caller. With three groups, a failure
                    // at index 1 tries index 2, and a failure at index 2 calls onLoadFailed.
                    if (index < module.getGroups().size() - 1) {
                        loadGroup(request, module, listener, index + 1);
                    } else {
                        onLoadFailed(ad, listener, error, message);
                    }
                }
            });

            Logger.t("AdSDK").d("ad group start load, groupId: " + task.group.getId());
            // First pass maps each unit to a slot. Only units with isCache can reuse a bean from
            // AdCache; all others start UNLOADED.
            for (int i = 0; i < task.units.size(); i++) {
                AdUnit unit = task.units.get(i);
                AdCache cache = AdCache.getInstance();
                String id = unit.getId();
                AdBean ad;
                synchronized (cache) {
                    ad = cache.adMap.get(id);
                }
                if (ad != null && unit.isCache()) {
                    boolean isLoading = false;
                    if (AdBean.State.LOADING.equals(ad.state)) {
                        // A cached bean that has been LOADING for under one minute since
                        // loadStartTime is shared rather than loaded again. Past one minute it is
                        // logged as ad_timeout and falls to the availability check. Since LOADING
                        // is never available, it is destroyed and its slot reloaded.
                        isLoading = (SystemClock.elapsedRealtime() - ad.loadStartTime) < TimeUnit.MINUTES.toMillis(1);
                        if (!isLoading) {
                            EventLogger.getInstance().logLabeledEvent("ad_timeout", ad.adUnit.getId(), ad.adUnit.getName());
                        }
                    }
                    if (isLoading) {
                        task.slots[i] = new AdGroupLoadTask.UnitSlot(AdGroupLoadTask.State.LOADING, ad);
                    } else {
                        // An available cached bean (loaded and not expired) counts as already
                        // successful. An unavailable one is destroyed, which also removes it from
                        // AdCache.
                        if (ad.isAvailable()) {
                            task.slots[i] = new AdGroupLoadTask.UnitSlot(AdGroupLoadTask.State.LOADED_SUCCESSFULLY, ad);
                        } else {
                            ad.destroy();
                            task.slots[i] = new AdGroupLoadTask.UnitSlot(AdGroupLoadTask.State.UNLOADED);
                        }
                    }
                } else {
                    task.slots[i] = new AdGroupLoadTask.UnitSlot(AdGroupLoadTask.State.UNLOADED);
                }
            }
            // With cacheFirst, the first successful slot at any position is delivered. Otherwise
            // only slot 0 qualifies, because a later slot must wait for higher-priority units.
            // Example: slots [UNLOADED, LOADED_SUCCESSFULLY] deliver at once with cacheFirst, and
            // unit 0 is never started.
            if (task.group.isCacheFirst()) {
                for (AdGroupLoadTask.UnitSlot slot : task.slots) {
                    if (AdGroupLoadTask.State.LOADED_SUCCESSFULLY.equals(slot.state)) {
                        task.deliver(slot.bean);
                        return;
                    }
                }
            } else if (AdGroupLoadTask.State.LOADED_SUCCESSFULLY.equals(task.slots[0].state)) {
                task.deliver(task.slots[0].bean);
                return;
            }
            // Second pass: inactive units are marked failed so resolve skips them. Units still
            // loading get this task's callback attached, and unloaded units get a new bean.
            for (int i = 0; i < task.units.size(); i++) {
                AdUnit unit = task.units.get(i);
                AdGroupLoadTask.UnitSlot slot = task.slots[i];
                if (!unit.isActive()) {
                    task.slots[i] = new AdGroupLoadTask.UnitSlot(AdGroupLoadTask.State.LOADED_FAILED);
                    Logger.t("AdSDK").d("ad unit is inactive, unit: " + unit);
                    continue;
                }
                if (AdGroupLoadTask.State.LOADING.equals(slot.state)) {
                    // Adding a UnitCallback to the shared bean's loadCallbacks makes that bean's
                    // eventual notifyLoaded or notifyLoadFailed update slot i of this task too.
                    AdBean bean = task.slots[i].bean;
                    if (bean != null) {
                        AdGroupLoadTask.UnitCallback cb = task.new UnitCallback(i);
                        if (!bean.loadCallbacks.contains(cb)) {
                            bean.loadCallbacks.add(cb);
                        }
                    }
                } else if (AdGroupLoadTask.State.UNLOADED.equals(slot.state)) {
                    // The slot becomes LOADING before the bean is built, so a result that fires
                    // during startLoad overwrites it with the real state.
                    task.slots[i] = new AdGroupLoadTask.UnitSlot(AdGroupLoadTask.State.LOADING);
                    AdUnitBean bean = new AdUnitBean(task.adRequest, unit, task.new UnitCallback(i));

                    Logger.t("AdSDK").d("ad unit start load, unit: " + bean.adUnit);
                    AdBean ad = null;
                    // The unit's type string selects the bean class; an unknown type leaves ad
                    // null.
                    if ("FB_NATIVE_BANNER".equals(bean.adUnit.getType())) {
                        ad = new FacebookNativeBannerBean(bean.adUnit, bean.resultListener);
                    } else if ("FB_NATIVE".equals(bean.adUnit.getType())) {
                        ad = new FacebookNativeBean(bean.adUnit, bean.resultListener);
                    } else if ("ADMOB_BANNER".equals(bean.adUnit.getType())) {
                        ad = new AdMobBannerBean(bean.adUnit, bean.resultListener);
                    } else if ("FB_INTERSTITIAL".equals(bean.adUnit.getType())) {
                        ad = new FacebookInterstitialBean(bean.adUnit, bean.resultListener);
                    } else if ("ADMOB_NATIVE".equals(bean.adUnit.getType())) {
                        ad = new AdMobNativeBean(bean.adUnit, bean.resultListener);
                    } else if ("ADMOB_INTERSTITIAL".equals(bean.adUnit.getType())) {
                        ad = new AdMobInterstitialBean(bean.adUnit, bean.resultListener);
                    } else if ("ADMOB_REWARDED".equals(bean.adUnit.getType())) {
                        ad = new AdMobRewardedBean(bean.adUnit, bean.resultListener);
                    } else if ("ADMOB_APP_OPEN".equals(bean.adUnit.getType())) {
                        ad = new AppOpenAdBean(bean.adUnit, bean.resultListener);
                    } else if ("MOPUB_BANNER".equals(bean.adUnit.getType())) {
                        ad = new MoPubBannerBean(bean.adUnit, bean.resultListener);
                    } else if ("MOPUB_INTERSTITIAL".equals(bean.adUnit.getType())) {
                        ad = new MoPubInterstitialBean(bean.adUnit, bean.resultListener);
                    } else if ("MOPUB_NATIVE".equals(bean.adUnit.getType())) {
                        ad = new MoPubNativeAdBean(bean.adUnit, bean.resultListener);
                    } else if ("OFFLINE_NATIVE".equals(bean.adUnit.getType())) {
                        ad = new NativeAdBean(bean.adUnit, bean.resultListener);
                    }
                    if (ad != null) {
                        // Cacheable beans are stored under the unit id before loading starts. A
                        // second request within a minute then finds them LOADING and attaches,
                        // instead of loading the same unit twice.
                        if (bean.adUnit.isCache()) {
                            AdCache cache = AdCache.getInstance();
                            String id = bean.adUnit.getId();
                            synchronized (cache) {
                                cache.adMap.put(id, ad);
                            }
                        }
                        // MoPub types wait in pendingLoads until moPubInitialized is set. Once it
                        // is set, they load at once like other types.
                        boolean needInit = "MOPUB_BANNER".equals(bean.adUnit.getType())
                                || "MOPUB_INTERSTITIAL".equals(bean.adUnit.getType())
                                || "MOPUB_NATIVE".equals(bean.adUnit.getType());

                        if (needInit && !moPubInitialized) {
                            AdInitListener initListener = new AdInitListener(bean, ad);
                            pendingLoads.add(initListener);
                        } else {
                            ad.startLoad(bean.adRequest);
                        }
                    } else {
                        // An unsupported type is reported through bean.resultListener, so the slot
                        // is marked failed and resolve can move on to the next unit.
                        bean.resultListener.onAdError(null, AdErrorCode.AD_TYPE_NOT_SUPPORT.getCode(), AdErrorCode.AD_TYPE_NOT_SUPPORT.getMessage());
                    }
                }
            }

            task.resolve(); // 检查是否存在能立即展示的广告了，有则直接返回结果，不等待广告任务加载。
            // The timeout is armed only for a positive getTimeoutMillis; with zero or less, the
            // group waits until resolve decides.
            if (task.group.getTimeoutMillis() > 0) {
                mainHandler.postDelayed(task.timeoutTask, task.group.getTimeoutMillis());
            }
        } else {
            Logger.t("AdSDK").d("ad group inactive, groupId: " + group.getId());
            // Same fallback as a failed group, but if this is the last group the caller gets
            // INACTIVE with a null ad.
            if (index < module.getGroups().size() - 1) {
                loadGroup(request, module, listener, index + 1);
            } else {
                onLoadFailed(null, listener, AdErrorCode.INACTIVE.getCode(), AdErrorCode.INACTIVE.getMessage());
            }
        }
    }

    /**
     * Delivers one error to a non-null listener and logs it; with a null listener only the log
     * remains.
     */
    public static void onLoadFailed(AdBean ad, AdResultListener listener, int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onAdError(ad, errorCode, errorMsg);
        }
        Logger.t("AdSDK").e("onLoadFailed, code=%d message=%s", errorCode, errorMsg);
    }

    public static void setExtraKey(String key) {
        extraKey = key;
    }

    /**
     * Only affects load calls that start afterwards; groups already loading carry on.
     */
    public static void setAdFree(boolean adFree) {
        AdLoader2.adFree = adFree;
    }

    /**
     * Entries of this type fill pendingLoads.
     */
    public interface InitListener {
        void onInitializationFinished();
    }
}
