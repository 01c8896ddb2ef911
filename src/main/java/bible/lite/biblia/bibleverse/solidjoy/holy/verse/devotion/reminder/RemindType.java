/*
 * Lists the four reminder kinds: daily verse and morning, noon and evening prayer.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder;

import androidx.annotation.Keep;

@Keep
public enum RemindType {
    DAILY_VERSE,
    MORNING_PRAYER,
    NOON_PRAYER,
    EVENING_PRAYER
}
