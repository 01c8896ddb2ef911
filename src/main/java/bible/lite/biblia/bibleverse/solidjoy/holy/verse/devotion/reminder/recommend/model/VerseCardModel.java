/*
 * Card model wrapping one verse, parcelled as its type followed by the verse.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model;

import android.os.Parcel;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;

public class VerseCardModel extends CardModel {

    public static final Creator<VerseCardModel> CREATOR = new Creator<VerseCardModel>() {
        @Override
        public VerseCardModel createFromParcel(Parcel in) {
            return new VerseCardModel(in);
        }

        @Override
        public VerseCardModel[] newArray(int size) {
            return new VerseCardModel[size];
        }
    };
    public VerseListResponse.DataBean.VerseBean verse;

    /**
     * Fixes the type to VERSE, which the list parcel later uses to pick VerseCardModel.CREATOR
     * when reading it back.
     */
    public VerseCardModel(VerseListResponse.DataBean.VerseBean verse) {
        this.type = CardType.VERSE;
        this.verse = verse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type.getValue());
        parcel.writeParcelable(verse, i);
    }

    /**
     * Mirrors writeToParcel: the type int comes first, then the verse, read with the verse class's
     * loader.
     */
    public VerseCardModel(Parcel in) {
        type = CardType.fromValue(in.readInt());
        verse = in.readParcelable(VerseListResponse.DataBean.VerseBean.class.getClassLoader());
    }
}
