/*
 * Parses text to an int for callers that want 0 rather than an exception.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.utils;

/**
 * Small conversions.
 */
public class AppUtils {

    /** The whole number in text, or 0 when there is none. */
    public static int toInt(String text) {
        try {
            // Null text, non-digits and values outside the int range such as "2147483648" all end
            // in the catch, while " 42 " gives 42 after trim. A parsed "0" and a failure both
            // return 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
