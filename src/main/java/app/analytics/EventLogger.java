/*
 * Sends analytics user properties and events through the FirebaseAnalytics object held by a
 * FirebaseHelper. AppTracker.init creates the one shared instance, and getInstance reads it back.
 * On construction it pushes the days since first run, the version code and the channel, read from
 * InstallState and AppTracker, so those must be filled in first. ReferrerTracker calls
 * setUtmProperties to mirror stored attribution, and the log methods wrap an event name with a
 * Bundle of parameters.
 */
package app.analytics;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.tracking.AppTracker;
import app.tracking.state.InstallState;

public class EventLogger {
    /**
     * Assigned only by AppTracker.init under the class lock; getInstance returns null until then.
     */
    public static EventLogger instance = null;

    /**
     * Owns the FirebaseAnalytics instance; building it also sets the analytics user id.
     */
    public FirebaseHelper helper;
    public int lastRunDays = 0;
    public int lastVersionCode = 0;
    public String lastChannel;

    public static synchronized EventLogger getInstance() {
        return instance;
    }

    public EventLogger(Application context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        helper = new FirebaseHelper(context);

        // //////// check existing props

        // run days
        final int nowRunDays = InstallState.getDaysSinceFirstRun();
        // Each property is sent only when it differs from the remembered value, which is updated
        // first.
        if (lastRunDays != nowRunDays) {
            lastRunDays = nowRunDays;
            helper.analytics.setUserProperty("run_days", String.valueOf(nowRunDays));
        }

        // version code
        final int nowVersionCode = InstallState.currentVersionCode;
        if (lastVersionCode != nowVersionCode) {
            lastVersionCode = nowVersionCode;
            helper.analytics.setUserProperty("ver_code", String.valueOf(nowVersionCode));
        }

        // channel
        final String nowChannel = AppTracker.getInstance().channel;
        // TextUtils.equals treats two nulls as equal; an empty or null channel is remembered but
        // not sent as a property.
        if (!TextUtils.equals(lastChannel, nowChannel)) {
            lastChannel = nowChannel;
            if (!TextUtils.isEmpty(nowChannel)) {
                helper.analytics.setUserProperty("channel", nowChannel);
            }
        }
    }

    /** Sets the non-empty utm values as user properties; content and term are not set. */
    public void setUtmProperties(final String utm_source, final String utm_medium, final String utm_campaign, final String utm_content, final String utm_term, final String utm_remark, final String gclid) {
        // Empty or null values are skipped, so a property set earlier keeps its old value rather
        // than being cleared.
        if (!TextUtils.isEmpty(utm_source)) {
            helper.analytics.setUserProperty("utm_source", utm_source);
        }
        if (!TextUtils.isEmpty(utm_medium)) {
            helper.analytics.setUserProperty("utm_medium", utm_medium);
        }
        if (!TextUtils.isEmpty(utm_campaign)) {
            helper.analytics.setUserProperty("utm_campaign", utm_campaign);
        }
        if (!TextUtils.isEmpty(utm_remark)) {
            helper.analytics.setUserProperty("utm_remark", utm_remark);
        }
        if (!TextUtils.isEmpty(gclid)) {
            helper.analytics.setUserProperty("gclid", gclid);
        }
    }

    /** Logs a checkout event with the item's category, id, value and currency. */
    public void logCheckoutEvent(final String category, final String item_name, final double item_price, final String currency) {
        // item_name is sent under the item_id key, and value carries the price as a double beside
        // its currency code.
        final Bundle bundle = new Bundle();
        bundle.putString("item_category", category);
        bundle.putString("item_id", item_name);
        bundle.putDouble("value", item_price);
        bundle.putString("currency", currency);
        helper.analytics.logEvent("ev_being_checkout", bundle);
    }

    /**
     * Forwards the name and bundle unchanged.
     */
    public void logEvent(String event, Bundle params) {
        helper.analytics.logEvent(event, params);
    }

    /**
     * Each call builds a new bundle holding only the action; logLabeledEvent adds a label key
     * beside it.
     */
    public void logActionEvent(String event, String action) {
        final Bundle bundle = new Bundle();
        bundle.putString("action", action);
        helper.analytics.logEvent(event, bundle);
    }

    public void logLabeledEvent(String event, String action, String label) {
        final Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        helper.analytics.logEvent(event, bundle);
    }
}
