/*
 * Describes one group of ad units: an id, a priority, a load timeout in milliseconds, a unit list,
 * and active and cache-first flags. Gson fills it from JSON whose keys are set by SerializedName,
 * and compareTo orders groups by priority.
 */
package io.pritador.adsdk.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class AdGroup implements Comparable<AdGroup> {

    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("priority")
    private int mPriority;
    @Expose
    @SerializedName("timeoutMillis")
    private long mTimeoutMillis;
    @Expose
    @SerializedName("units")
    private ArrayList<AdUnit> mUnits;
    /**
     * Starts true, so a group built by either constructor, or from JSON without an "active" key,
     * counts as active.
     */
    @Expose
    @SerializedName("active")
    private boolean mActive = true;
    @Expose
    @SerializedName("cacheFirst")
    private boolean mCacheFirst;

    public AdGroup() {
    }

    /**
     * Leaves the active flag true and cache-first false.
     */
    public AdGroup(String id, int priority, long timeoutMillis, ArrayList<AdUnit> units) {
        this.mId = id;
        this.mPriority = priority;
        this.mTimeoutMillis = timeoutMillis;
        this.mUnits = units;
    }

    public String getId() {
        return mId;
    }

    public int getPriority() {
        return mPriority;
    }

    public long getTimeoutMillis() {
        return mTimeoutMillis;
    }

    /**
     * Returns the stored list itself, so changes made through it change this group.
     */
    public ArrayList<AdUnit> getUnits() {
        return mUnits;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isCacheFirst() {
        return mCacheFirst;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public void setCacheFirst(boolean cacheFirst) {
        this.mCacheFirst = cacheFirst;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.mTimeoutMillis = timeoutMillis;
    }

    public void setUnits(ArrayList<AdUnit> units) {
        this.mUnits = units;
    }

    @Override
    public String toString() {
        return "AdGroup{" +
                "mId='" + mId + '\'' +
                ", mPriority=" + mPriority +
                ", mTimeoutMillis=" + mTimeoutMillis +
                ", mUnits=" + mUnits +
                ", mCacheFirst=" + mCacheFirst +
                '}';
    }

    @Override
    public int compareTo(AdGroup adGroup) {
        // Orders by ascending priority: priority 1 against 3 gives -2, so the priority-1 group
        // sorts first.
        return getPriority() - adGroup.getPriority();
    }
}
