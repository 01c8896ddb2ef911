/*
 * Decides one group's result from per-unit slots. Each unit's result rewrites its slot through a
 * UnitCallback and reruns resolve. resolve picks the first slot that has not failed, so an earlier
 * unit outranks a later one. timeoutTask stops the wait at the group timeout, and each result path
 * cancels that pending timeout on AdLoader2.mainHandler.
 */
package io.pritador.adsdk.task;

import com.orhanobut.logger.Logger;

import ad.manager.AdLoader2;
import ad.cache.AdResultListener;
import ad.config.AdRequest2;

import app.ads.loader.AbstractAdBean;
import app.analytics.EventLogger;

import io.pritador.adsdk.base.AdErrorCode;
import io.pritador.adsdk.config.AdGroup;
import io.pritador.adsdk.config.AdUnit;
import io.pritador.adsdk.object.AdBean;

import java.util.ArrayList;

/**
 * Loads the units of one group into slots that follow the group's unit order. resultListener is the
 * group callback and is set to null after the first result, so every later result is dropped.
 */
public class AdGroupLoadTask extends AbstractAdBean {
    /**
     * Unlike resolve, this accepts the first loaded slot even while an earlier slot is still
     * loading. Example: slots [LOADING, LOADED_SUCCESSFULLY] deliver slot 1 here, where resolve
     * would keep waiting. If no slot has loaded, TIME_OUT is reported once.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.t("AdSDK").d("ad group load timeout, groupId: " + group.getId());
            for (UnitSlot unitSlot : slots) {
                if (State.LOADED_SUCCESSFULLY.equals(unitSlot.state)) {
                    deliver(unitSlot.bean);
                    
                    EventLogger.getInstance().logLabeledEvent("ad_group_tout", group.getId(), "success");
                    return;
                }
            }
            AdGroupLoadTask task = AdGroupLoadTask.this;
            AdErrorCode code = AdErrorCode.TIME_OUT;
            AdLoader2.mainHandler.removeCallbacks(task.timeoutTask);
            AdResultListener callback = task.resultListener;
            if (callback != null) {
                callback.onAdError(null, code.getCode(), code.getMessage());
                task.resultListener = null;
            }
            
            EventLogger.getInstance().logLabeledEvent("ad_group_tout", group.getId(), "failed");
        }
    };
    public AdGroup group;
    public ArrayList<AdUnit> units;
    public UnitSlot[] slots;

    public AdGroupLoadTask(AdRequest2 request, AdGroup group, AdResultListener adResultCallback) {
        super(request, adResultCallback);
        this.group = group;
        units = group.getUnits();
        slots = new UnitSlot[units.size()];
    }

    public static void advance(AdGroupLoadTask task) {
        task.resolve();
    }

    /**
     * Slots [LOADED_FAILED, LOADING, LOADED_SUCCESSFULLY] pick slot 1 and keep waiting; if unit 1
     * then fails, slot 2 is delivered. The group fails only when every slot has failed, and with
     * no slots at all the default result reports GROUP_FAILED.
     */
    public final void resolve() {
        if (resultListener == null) {
            return;
        }
        UnitSlot result = new UnitSlot(State.LOADED_FAILED);
        for (UnitSlot slot : slots) {
            // failed units are skipped, the first other unit decides the group result
            if (State.UNLOADED.equals(slot.state)
                    || State.LOADING.equals(slot.state)
                    || State.LOADED_SUCCESSFULLY.equals(slot.state)) {
                result = slot;
                break;
            }
        }

        if (State.LOADED_SUCCESSFULLY.equals(result.state)) {
            deliver(result.bean);
        } else if (State.LOADED_FAILED.equals(result.state)) {
            AdErrorCode code = AdErrorCode.GROUP_FAILED;
            AdLoader2.mainHandler.removeCallbacks(timeoutTask);
            AdResultListener callback = resultListener;
            if (callback != null) {
                callback.onAdError(null, code.getCode(), code.getMessage());
                resultListener = null;
            }
        }
    }

    /**
     * Cancels the timeout, then hands the ad to the group callback at most once.
     */
    public final void deliver(AdBean ad) {
        AdLoader2.mainHandler.removeCallbacks(timeoutTask);

        if (resultListener != null) {
            resultListener.onAdReady(ad);
            resultListener = null;
        }
    }

    public enum State {
        UNLOADED,
        LOADING,
        LOADED_SUCCESSFULLY,
        LOADED_FAILED
    }

    /**
     * Pairs a state with its bean; slots made by the one-argument constructor have a null bean.
     */
    public static class UnitSlot {
        public State state;
        public AdBean bean;

        public UnitSlot(State state) {
            this.state = state;
        }

        public UnitSlot(State state, AdBean bean) {
            this.state = state;
            this.bean = bean;
        }
    }

    /**
     * Bound to one slot index of its outer task. AdLoader2 hands it to a new bean or attaches it
     * to a shared cached bean, so that bean's one-shot result lands in this slot.
     */
    public class UnitCallback implements AdResultListener {
        public int unitIndex;

        public UnitCallback(int unitIndex) {
            this.unitIndex = unitIndex;
        }

        @Override
        public void onAdError(AdBean ad, int error, String message) {
            if (ad != null && ad.adUnit != null) {
                Logger.t("AdSDK").d("ad unit load failed, unit: " + ad.adUnit + " code: " + error + " message: " + message);
            }
            slots[this.unitIndex] = new UnitSlot(State.LOADED_FAILED);
            resolve();
        }

        @Override
        public void onAdReady(AdBean ad) {
            if (ad != null && ad.adUnit != null) {
                Logger.t("AdSDK").d("ad unit load success, unit: " + ad.adUnit);
            }
            // Success goes through advance, which also runs resolve.
            slots[this.unitIndex] = new UnitSlot(State.LOADED_SUCCESSFULLY, ad);
            advance(AdGroupLoadTask.this);
        }
    }
}
