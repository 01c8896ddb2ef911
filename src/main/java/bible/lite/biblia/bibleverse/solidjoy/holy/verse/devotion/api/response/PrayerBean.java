/*
 * A mutable prayer bean that Gson fills from JSON, setters fill elsewhere, and Parcel carries
 * between screens; the write and read orders of the six fields must stay the same.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One prayer, from the server or the Prayer table; passed between screens in the "prayer_list"
 * extra.
 */
@Keep
public class PrayerBean implements Parcelable {
    private int id;
    private String title;
    /** HTML. */
    private String content;
    private String source;
    private int cateId;
    /**
     * No setter, so a bean built through the setters keeps view at 0; only Gson or a parcel sets
     * it.
     */
    private int view;

    public PrayerBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getView() {
        return view;
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in PrayerBean(Parcel).
        dest.writeInt(id);
        // Null strings pass through: writeString accepts null and readString returns it.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(source);
        dest.writeInt(cateId);
        dest.writeInt(view);
    }

    /**
     * Reads in the write order; a field added to one side only shifts every later read.
     */
    public PrayerBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        source = in.readString();
        cateId = in.readInt();
        view = in.readInt();
    }

    /**
     * Found by name when the platform unparcels, as for the "prayer_list" extra; keep it public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<PrayerBean> CREATOR = new Parcelable.Creator<PrayerBean>() {
        @Override
        public PrayerBean createFromParcel(Parcel source) {
            return new PrayerBean(source);
        }

        @Override
        public PrayerBean[] newArray(int size) {
            return new PrayerBean[size];
        }
    };
}
