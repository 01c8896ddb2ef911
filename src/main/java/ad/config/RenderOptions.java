/*
 * Render settings for native ads: request parameters and a ViewBinder given at construction, plus
 * an activity held through a WeakReference so these options do not keep it reachable.
 */
package ad.config;

import android.app.Activity;

import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.lang.ref.WeakReference;

public class RenderOptions extends AdOptions {
    public RequestParameters requestParameters;
    public ViewBinder viewBinder;
    public WeakReference<Activity> activityRef;

    /**
     * MoPubNativeAdBean fails the load when viewBinder is null, while a null requestParameters
     * only leads to a request made without parameters.
     */
    public RenderOptions(RequestParameters requestParameters, ViewBinder viewBinder) {
        this.requestParameters = requestParameters;
        this.viewBinder = viewBinder;
    }
}
