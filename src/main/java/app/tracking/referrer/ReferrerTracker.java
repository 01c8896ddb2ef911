/*
 * Keeps install attribution (utm_source and related values) in the user_attribution preferences
 * and mirrors it to analytics through EventLogger. On construction it pushes the stored values to
 * EventLogger, then runs fetchInstallReferrer. That method settles attribution once, either from a
 * raw referrer saved under ga_referrer in the default preferences or by asking the Play install
 * referrer service. Referrer strings are split by parseQuery, mapped to a source by
 * applyReferrerParams and stored by saveUtmInfo, which also updates the user properties. Methods
 * touching the preferences synchronize on this instance.
 */
package app.tracking.referrer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.EventLogger;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerTracker {
    public static final String TAG = "a";
    /**
     * Assigned by AppTracker.init, which replaces it on each call; getInstance returns null before
     * that.
     */
    public static ReferrerTracker instance;

    public SharedPreferences prefs;
    public Context appContext;

    /**
     * Kept only in memory: it stops this instance from opening a second service connection, but a
     * new instance may ask again.
     */
    public boolean referrerRequested;

    public static synchronized ReferrerTracker getInstance() {
        return instance;
    }

    public ReferrerTracker(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("user_attribution", Context.MODE_PRIVATE);

        // //////// update user properties into firebase analytics
        final EventLogger logger = EventLogger.getInstance();
        // Needs EventLogger to exist, which AppTracker.init ensures. Each value is read under this
        // instance's lock, matching the synchronized writers, then all seven are sent together and
        // empty ones are skipped.
        final String utmSource = getUtmSource();
        final String utmMedium;
        synchronized (this) {
            utmMedium = prefs.getString("utm_medium", null);
        }
        final String utmCampaign;
        synchronized (this) {
            utmCampaign = prefs.getString("utm_campaign", null);
        }
        final String utmContent;
        synchronized (this) {
            utmContent = prefs.getString("utm_content", null);
        }
        final String utmTerm;
        synchronized (this) {
            utmTerm = prefs.getString("utm_term", null);
        }
        final String utmRemark;
        synchronized (this) {
            utmRemark = prefs.getString("utm_remark", null);
        }
        final String gclid;
        synchronized (this) {
            gclid = prefs.getString("gclid", null);
        }
        logger.setUtmProperties(utmSource, utmMedium, utmCampaign, utmContent, utmTerm, utmRemark, gclid);

        try { // read the saved referrer, or ask the install referrer service
            fetchInstallReferrer(context);
        } catch (Throwable e) {
            // Any Throwable from the fetch is logged, so construction still completes.
            Log.e(TAG, "", e);
        }
    }

    /**
     * Splits on & and each pair on =, without URL decoding. Example:
     * utm_source=google&utm_medium=cpc gives utm_source to google and utm_medium to cpc. A bare
     * flag or a=, maps its key to null, a=b=c keeps a mapped to b, and a later duplicate key
     * overwrites the earlier one. Null or empty input returns null.
     */
    public static Map<String, String> parseQuery(String q) {
        if (TextUtils.isEmpty(q)) return null;
        try {
            Map<String, String> m = new HashMap<>();
            for (String pair : q.split("&")) {
                final String[] pairArr = pair.split("=");
                if (pairArr.length > 1) {
                    m.put(pairArr[0], pairArr[1]);
                } else if (pairArr.length == 1) {
                    m.put(pairArr[0], null);
                }
            }
            return m;
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Runs under this instance's lock; the service branch only starts a connection, and its result
     * arrives later in the listener.
     */
    public final synchronized void fetchInstallReferrer(final Context context) {
        // Set once attribution has been settled, so later launches skip all of this.
        if (prefs.getBoolean("has_analyzed_referrer", false)) {
            return; // DO NOT fetch if already done before.
        }

        // A stored ad source wins; marking the flag stops any later referrer from replacing it.
        if ("fbad".equals(getUtmSource()) || "adwad".equals(getUtmSource())) {
            // source already set by an ad campaign, nothing to fetch
            prefs.edit().putBoolean("has_analyzed_referrer", true).commit();
            return;
        }

        // The saved raw string counts here only if it holds gclid, pcampaignid or conv.
        final Map<String, String> referrerMap = parseQuery(PreferenceManager.getDefaultSharedPreferences(context).getString("ga_referrer", null));
        if (referrerMap != null && (referrerMap.containsKey("gclid") || referrerMap.containsKey("pcampaignid") || referrerMap.containsKey("conv"))) {
            applyReferrerParams(referrerMap);
            prefs.edit().putBoolean("has_analyzed_referrer", true).commit(); // only tried once
        } else {
            // referrerMap is not set or has no ad params => try asking for it from Play Store
            if (referrerRequested) return;
            // Set before connecting, so a repeat call while the callback is pending does not
            // connect twice.
            referrerRequested = true;

            try {
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            // Only this success case sets has_analyzed_referrer; the two failure
                            // cases close the connection without it, so a later ReferrerTracker
                            // tries again.
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established.
                                try {
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    String referrerUrl = response.getInstallReferrer();

                                    // Parsing and saving finish before the connection closes; on
                                    // an exception the catch still closes it.
                                    handleReferrerString(context, referrerUrl);
                                    referrerClient.endConnection();
                                } catch (Throwable e) {
                                    Log.e(TAG, "", e);
                                    referrerClient.endConnection();
                                }
                                prefs.edit().putBoolean("has_analyzed_referrer", true).commit(); // only tried once
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                Log.e(TAG, "InstallReferrerResponse FEATURE_NOT_SUPPORTED..");
                                referrerClient.endConnection();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                Log.e(TAG, "InstallReferrerResponse SERVICE_UNAVAILABLE..");
                                referrerClient.endConnection();
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        Log.d(TAG, "onInstallReferrerServiceDisconnected..");
                    }
                });
            } catch (Throwable e) {
                Log.e(TAG, "", e);
            }
        }
    }


    /**
     * Returns the stored source, or null when none is saved; the ad checks compare it to fbad and
     * adwad.
     */
    public synchronized String getUtmSource() {
        return prefs.getString("utm_source", null);
    }

    public boolean isFacebookAd() {
        return "fbad".equals(getUtmSource());
    }

    public boolean isAdWordsAd() {
        return "adwad".equals(getUtmSource());
    }


    /**
     * Trims, then compares ignoring case, so ' (Not Set) ' is true, while null or any other value
     * is false.
     */
    public boolean isUtmSourceNotSet() {
        final String utm_source_value = getUtmSource();
        final String trimmed_utm_source_value = utm_source_value == null ? null : utm_source_value.trim();
        return "(not set)".equalsIgnoreCase(trimmed_utm_source_value);
    }


    /**
     * Picks a source by priority: gclid, then pcampaignid, then conv, each saved as adwad; then a
     * campaigntype, network and campaignid triple; else the params' own non-empty utm_source.
     * Example: gclid=X with utm_campaign=spring saves adwad, campaign spring, gclid X;
     * pcampaignid=Y alone saves adwad with campaign Y. A stored fbad source is never replaced, and
     * a map with none of these keys saves nothing.
     */
    public synchronized void applyReferrerParams(Map<String, String> params) {
        if (params == null) return;
        if ("fbad".equals(getUtmSource())) return; // avoid overwrite

        if (params.containsKey("gclid")) {
            saveUtmInfo("adwad", params.get("utm_medium"), params.get("utm_campaign"), params.get("utm_content"), params.get("utm_term"), params.get("utm_remark"), params.get("gclid"));
        } else if (params.containsKey("pcampaignid")) {
            saveUtmInfo("adwad", params.get("utm_medium"), params.get("pcampaignid"), params.get("utm_content"), params.get("utm_term"), params.get("utm_remark"), params.get("gclid"));
        } else if (params.containsKey("conv")) {
            saveUtmInfo("adwad", params.get("utm_medium"), params.get("conv"), params.get("utm_content"), params.get("utm_term"), params.get("utm_remark"), params.get("gclid"));
        } else {
            final String campaigntype = params.get("campaigntype");
            final String network = params.get("network");
            final String campaignid = params.get("campaignid");
            // All three must be present; only campaignid is kept, as the campaign, and saveUtmInfo
            // clears the other fields.
            if (campaigntype != null && network != null && campaignid != null) {
                // Google Ads campaign parameters
                saveUtmInfo("adwad", null, campaignid, null, null, null, null);
            } else {
                // apply the referrer's own utm params
                final String utm_source = params.get("utm_source");
                if (!TextUtils.isEmpty(utm_source)) {
                    saveUtmInfo(utm_source, params.get("utm_medium"), params.get("utm_campaign"), params.get("utm_content"), params.get("utm_term"), params.get("utm_remark"), params.get("gclid"));
                }
            }
        }
    }

    /**
     * Only strings containing = or %3D are parsed, and the whole string is decoded before
     * splitting. For example, utm_source%3Dgoogle%26utm_medium%3Dcpc becomes
     * utm_source=google&utm_medium=cpc and yields two keys.
     */
    public synchronized void handleReferrerString(Context context, String referrerUrl) {
        Log.i(TAG, "Referrer Info: " + referrerUrl);
        if (TextUtils.isEmpty(referrerUrl)) return;
        if (referrerUrl.contains("=") || referrerUrl.contains("%3D")) {
            try {
                String decoded = URLDecoder.decode(referrerUrl, "UTF-8");
                final Map<String, String> referrerMap = parseQuery(decoded);
                applyReferrerParams(referrerMap);
            } catch (Throwable e) {
                Log.e(TAG, "", e);
            }
        }
        // The raw string is stored even if it did not parse; empty referrers returned earlier.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ga_referrer", referrerUrl).commit();
    }

    /**
     * Replaces the whole stored set in one commit. Each non-empty value is written and each null
     * or empty one removed, so a field missing from a new referrer does not survive from an older
     * one. EventLogger, created earlier by AppTracker.init, then gets the same values, but empty
     * ones are skipped, so their earlier user properties stay as they were.
     */
    public synchronized void saveUtmInfo(String utm_source, String utm_medium, String utm_campaign, String utm_content, String utm_term, String utm_remark, String gclid) {
        final SharedPreferences.Editor editor = prefs.edit();

        if (!TextUtils.isEmpty(utm_source)) {
            editor.putString("utm_source", utm_source);
        } else {
            editor.remove("utm_source");
        }

        if (!TextUtils.isEmpty(utm_medium)) {
            editor.putString("utm_medium", utm_medium);
        } else {
            editor.remove("utm_medium");
        }

        if (!TextUtils.isEmpty(utm_campaign)) {
            editor.putString("utm_campaign", utm_campaign);
        } else {
            editor.remove("utm_campaign");
        }

        if (!TextUtils.isEmpty(utm_content)) {
            editor.putString("utm_content", utm_content);
        } else {
            editor.remove("utm_content");
        }

        if (!TextUtils.isEmpty(utm_term)) {
            editor.putString("utm_term", utm_term);
        } else {
            editor.remove("utm_term");
        }

        if (!TextUtils.isEmpty(utm_remark)) {
            editor.putString("utm_remark", utm_remark);
        } else {
            editor.remove("utm_remark");
        }

        if (!TextUtils.isEmpty(gclid)) {
            editor.putString("gclid", gclid);
        } else {
            editor.remove("gclid");
        }

        editor.commit();

        // ////////// apply attribs as user properties to firebase analytics
        EventLogger.getInstance().setUtmProperties(utm_source, utm_medium, utm_campaign, utm_content, utm_term, utm_remark, gclid);

        Log.d(TAG, "setUtmInfo source=" + utm_source + " media=" + utm_medium + " campaign=" + utm_campaign + " content=" + utm_content + " term=" + utm_term + " remark=" + utm_remark + " gclid=" + gclid);
    }
}
