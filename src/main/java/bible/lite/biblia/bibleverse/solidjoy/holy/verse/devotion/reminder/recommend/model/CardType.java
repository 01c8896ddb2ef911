/*
 * Card kinds and the int tags they are parcelled as.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model;

public enum CardType {
    PRAYER(0),
    VERSE(1),
    AD(2);

    // 需要放到values()以后，VALUE_MAX才能生效
    private static final int VALUE_MIN = 0;
    private static final int VALUE_MAX = CardType.values().length;

    private int mValue;

    CardType(int value) {
        this.mValue = value;
    }

    /**
     * Looks up by array index, so each value must match its constant's position; 1 gives VERSE,
     * and 3 or -1 gives null.
     */
    public static CardType fromValue(int value) {
        if (VALUE_MAX > value && value >= VALUE_MIN) {
            return CardType.values()[value];
        }
        return null;
    }

    public int getValue() {
        return mValue;
    }
}
