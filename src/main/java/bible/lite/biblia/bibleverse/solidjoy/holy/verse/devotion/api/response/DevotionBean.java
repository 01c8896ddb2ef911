/*
 * A mutable bean that Gson fills from the server's JSON, that other code can build through the
 * setters, and that Parcel carries between screens. writeToParcel and the Parcel constructor move
 * the same thirteen fields in the same order, and CREATOR is what the platform calls to rebuild
 * the bean from an extra.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One devotion as the server lists it, also stored in the Devotion table and passed between
 * screens as the "devotion_bean" extra. Dates are yyyyMMdd.
 */
@Keep
public class DevotionBean implements Parcelable {
    /**
     * Server id; DevotionService takes ids as text, so callers pass it as a string, e.g. 1520 as
     * "1520", when it serves as lastId.
     */
    private int id;
    private String date;
    /** Feed layout: 1 compact, 2 card, 3 text. */
    private int type;
    private String title;
    /** HTML excerpt. */
    private String content;
    private String imageUrl;
    /** Page shown in the WebView. */
    private String linkUrl;
    private int siteId;
    /** The site's name. */
    private String source;
    /**
     * View count as the server sent it; nothing in this class updates it after a view is posted.
     */
    private int view;
    /** 1 = hot. */
    private int isHot;
    private String shareLink;
    /** 0 opens the web page; otherwise the native detail by id. */
    private int mode;

    /**
     * Leaves every field at its default: null strings and zero ints until set.
     */
    public DevotionBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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
        // The field order here must match the reads in DevotionBean(Parcel).
        dest.writeInt(id);
        // writeString takes null and readString gives it back as null, so missing text survives
        // the trip.
        dest.writeString(date);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeInt(siteId);
        dest.writeString(source);
        dest.writeInt(view);
        dest.writeInt(isHot);
        dest.writeString(shareLink);
        dest.writeInt(mode);
    }

    /**
     * Reads in exactly the write order; a new field goes in at the same position in both, or every
     * later field is read from the wrong slot.
     */
    public DevotionBean(Parcel in) {
        id = in.readInt();
        date = in.readString();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        siteId = in.readInt();
        source = in.readString();
        view = in.readInt();
        isHot = in.readInt();
        shareLink = in.readString();
        mode = in.readInt();
    }

    /**
     * The platform finds this field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<DevotionBean> CREATOR = new Parcelable.Creator<DevotionBean>() {
        @Override
        public DevotionBean createFromParcel(Parcel source) {
            return new DevotionBean(source);
        }

        @Override
        public DevotionBean[] newArray(int size) {
            // Lets the platform make a typed array when it unparcels a list or array of beans.
            return new DevotionBean[size];
        }
    };
}
