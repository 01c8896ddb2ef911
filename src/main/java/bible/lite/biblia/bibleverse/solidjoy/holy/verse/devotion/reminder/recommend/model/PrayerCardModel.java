/*
 * Card model pairing a prayer with its category, parcelled as type, category and prayer in that
 * order.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model;

import android.os.Parcel;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;

public class PrayerCardModel extends CardModel {

    public static final Creator<PrayerCardModel> CREATOR = new Creator<PrayerCardModel>() {
        @Override
        public PrayerCardModel createFromParcel(Parcel in) {
            return new PrayerCardModel(in);
        }

        @Override
        public PrayerCardModel[] newArray(int size) {
            return new PrayerCardModel[size];
        }
    };
    public PrayerCategoryBean category;
    public PrayerBean prayer;

    /**
     * Sets the type itself, so callers only supply the category and prayer.
     */
    public PrayerCardModel(PrayerCategoryBean category, PrayerBean prayer) {
        this.type = CardType.PRAYER;
        this.category = category;
        this.prayer = prayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type.getValue());
        parcel.writeParcelable(category, i);
        parcel.writeParcelable(prayer, i);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, loading each bean with its own class's
     * loader; a type value outside the enum's range is read back as null.
     */
    public PrayerCardModel(Parcel in) {
        type = CardType.fromValue(in.readInt());
        category = in.readParcelable(PrayerCategoryBean.class.getClassLoader());
        prayer = in.readParcelable(PrayerBean.class.getClassLoader());
    }
}
