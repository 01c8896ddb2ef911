/*
 * Holds one prayer category (id, name, image address and view count) and carries it between
 * Android components as a Parcelable. The banner address is built from the id alone. getView
 * replaces a missing count with a random one whose range depends on the category, and stores it.
 * isPaid asks the shared PrayerCategoryCache whether the id is in its featured set.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.PrayerCategoryCache;

import java.util.Random;

@Keep
public class PrayerCategoryBean implements Parcelable {
    private int id;
    private String name;
    private String imageUrl;
    private int view;

    public PrayerCategoryBean(int id, String name, String imageUrl, int view) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.view = view;
    }

    public String getBannerImageUrl() {
        // The address is only the fixed prefix plus the id, so id 7 gives a path ending in 7.jpg,
        // whatever imageUrl holds.
        StringBuilder sb = new StringBuilder("http://img.appcontent.example/category/top/");
        sb.append(id);
        sb.append(".jpg");
        return sb.toString();
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getView() {
        // A count of zero or less is replaced once and kept, so later calls return the same
        // number. The three category groups get 2000 to 3999, 1000 to 1999, and 1500 to 2999,
        // since nextInt(n) yields 0 to n-1.
        if (view <= 0) {
            if (id == PrayerCategoryCache.PrayerCategory.DAILY_PRAYER.getId()
                    || id == PrayerCategoryCache.PrayerCategory.MORNING.getId()
                    || id == PrayerCategoryCache.PrayerCategory.EVENING.getId()) {
                view = new Random(System.currentTimeMillis()).nextInt(2000) + 2000;
            } else if (id == PrayerCategoryCache.PrayerCategory.SICK.getId()
                    || id == PrayerCategoryCache.PrayerCategory.CHRISTMAS.getId()
                    || id == PrayerCategoryCache.PrayerCategory.MARRIAGE.getId()) {
                view = new Random(System.currentTimeMillis()).nextInt(1000) + 1000;
            } else {
                view = new Random(System.currentTimeMillis()).nextInt(1500) + 1500;
            }
        }
        return view;
    }

    public boolean isPaid() {
        // The result follows the cache singleton's featuredIds at call time, so it can change
        // without this object changing.
        return PrayerCategoryCache.getInstance().featuredIds.contains(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setView(int view) {
        this.view = view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PrayerCategoryBean> CREATOR = new Parcelable.Creator<PrayerCategoryBean>() {
        @Override
        public PrayerCategoryBean createFromParcel(Parcel source) {
            return new PrayerCategoryBean(source);
        }

        @Override
        public PrayerCategoryBean[] newArray(int size) {
            return new PrayerCategoryBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, imageUrl, view must match the read order in the Parcel
        // constructor, or the fields come back shifted.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(view);
    }

    public PrayerCategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        view = in.readInt();
    }
}
