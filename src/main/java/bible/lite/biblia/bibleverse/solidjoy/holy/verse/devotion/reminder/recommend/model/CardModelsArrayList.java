/*
 * Parcels a mixed list of recommendation cards. It writes the count, then for each card its type
 * value, the byte length and the card's own parcel bytes. The reading constructor mirrors that
 * order and uses each type to pick which subclass CREATOR rebuilds the bytes.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.settings.util.DevotionHelper;

import java.util.ArrayList;

public class CardModelsArrayList implements Parcelable {

    public static final Creator<CardModelsArrayList> CREATOR = new Creator<CardModelsArrayList>() {
        @Override
        public CardModelsArrayList createFromParcel(Parcel in) {
            return new CardModelsArrayList(in);
        }

        @Override
        public CardModelsArrayList[] newArray(int size) {
            return new CardModelsArrayList[size];
        }
    };

    public ArrayList<CardModel> models;

    public CardModelsArrayList(ArrayList<CardModel> models) {
        this.models = models;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(models.size());
        for (CardModel model : models) {
            parcel.writeInt(model.type.getValue());
            byte[] temp = DevotionHelper.CommonUtils.parcelToBytes(model);
            // The length is written separately so the reader can size the array before
            // readByteArray, which needs an array of exactly the written length.
            parcel.writeInt(temp.length);
            parcel.writeByteArray(temp);
        }
    }

    public CardModelsArrayList(Parcel in) {
        int size = in.readInt();
        this.models = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // An unknown value gives a null type: its bytes are still consumed but no model is
            // added, so the result can hold fewer than size entries.
            CardType type = CardType.fromValue(in.readInt());
            int len = in.readInt();
            byte[] temp = new byte[len];
            in.readByteArray(temp);
            if (type == CardType.PRAYER) {
                models.add(DevotionHelper.CommonUtils.bytesToParcelable(temp, PrayerCardModel.CREATOR));
            } else if (type == CardType.VERSE) {
                models.add(DevotionHelper.CommonUtils.bytesToParcelable(temp, VerseCardModel.CREATOR));
            } else if (type == CardType.AD) {
                models.add(DevotionHelper.CommonUtils.bytesToParcelable(temp, AdCardModel.CREATOR));
            }
        }
    }
}
