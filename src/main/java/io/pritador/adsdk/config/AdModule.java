/*
 * Describes one ad module: an id, its groups and an active flag, all mapped from JSON keys through
 * SerializedName. isAdEmpty reports whether there are any groups.
 */
package io.pritador.adsdk.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class AdModule {

    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("groups")
    private ArrayList<AdGroup> mGroups;
    @Expose
    @SerializedName("active")
    private boolean mActive;

    public AdModule(String id, ArrayList<AdGroup> groups, boolean active) {
        this.mId = id;
        this.mGroups = groups;
        this.mActive = active;
    }

    /**
     * Sets active to true, which otherwise defaults to false, so a module read from JSON without
     * an "active" key counts as active.
     */
    public AdModule() {
        mActive = true;
    }

    public ArrayList<AdGroup> getGroups() {
        return mGroups;
    }

    public String getId() {
        return mId;
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * True when the group list is null or empty.
     */
    public boolean isAdEmpty() {
        return mGroups == null || mGroups.size() == 0;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public void setGroups(ArrayList<AdGroup> groups) {
        this.mGroups = groups;
    }

    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String toString() {
        return "AdModule{" +
                "mId='" + mId + '\'' +
                ", mGroups=" + mGroups +
                '}';
    }
}
