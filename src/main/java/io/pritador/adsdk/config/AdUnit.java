/*
 * Describes one ad unit: its type string, id, name, whether it may be cached, a period in
 * milliseconds, and an active flag. Gson fills the fields from the JSON keys named in
 * SerializedName, and defaults apply to any key that is missing.
 */
package io.pritador.adsdk.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

@Keep
public class AdUnit {

    @Expose
    @SerializedName("type")
    private String mType;
    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("cache")
    private boolean mCache = true;
    /**
     * Defaults to 30 minutes, stored as 1,800,000 milliseconds.
     */
    @Expose
    @SerializedName("period")
    private long mPeriod = TimeUnit.MINUTES.toMillis(30);
    @Expose
    @SerializedName("active")
    private boolean mActive = true;

    /**
     * Sets only type, id, name and cache, so period stays 30 minutes and active stays true.
     */
    public AdUnit(String mType, String mId, String mName, boolean mCache) {
        this.mType = mType;
        this.mId = mId;
        this.mName = mName;
        this.mCache = mCache;
    }

    /**
     * Keeps the defaults: cache true, period 30 minutes, active true.
     */
    public AdUnit() {
    }

    public String getType() {
        return mType;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isCache() {
        return mCache;
    }

    public long getPeriod() {
        return mPeriod;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public void setCache(boolean cache) {
        this.mCache = cache;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPeriod(long period) {
        this.mPeriod = period;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "AdUnit{" +
                "mType=" + mType +
                ", mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mCache=" + mCache +
                ", mPeriod=" + mPeriod +
                '}';
    }
}
