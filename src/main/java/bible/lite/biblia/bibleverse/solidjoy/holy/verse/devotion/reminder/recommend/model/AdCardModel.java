/*
 * Card model for an ad slot in the recommendation list; it carries an ad object, but only its card
 * type goes into a parcel.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model;

import android.os.Parcel;

import io.pritador.adsdk.object.AdBean;

public class AdCardModel extends CardModel {

    public static final Creator<AdCardModel> CREATOR = new Creator<AdCardModel>() {
        @Override
        public AdCardModel createFromParcel(Parcel in) {
            return new AdCardModel(in);
        }

        @Override
        public AdCardModel[] newArray(int size) {
            return new AdCardModel[size];
        }
    };
    public AdBean ad;

    public AdCardModel() {
        this.type = CardType.AD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the type is written; ad is not part of the parcel, so a copy built by the Parcel
        // constructor has a null ad.
        parcel.writeInt(type.getValue());
    }

    public AdCardModel(Parcel in) {
        type = CardType.fromValue(in.readInt());
    }
}
