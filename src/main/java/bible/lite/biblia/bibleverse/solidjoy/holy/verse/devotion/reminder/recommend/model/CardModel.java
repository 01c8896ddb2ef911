/*
 * Common base for recommendation cards, each tagged by its card type.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model;

import android.os.Parcelable;

public abstract class CardModel implements Parcelable {
    public CardType type;
}
