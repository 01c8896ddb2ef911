/*
 * Turns a highlight colour into the caption text kept on a marker and back; decode reverses
 * encode.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.util;

/**
 * A highlight's colour as it is kept in a Marker's caption: {"c":rgb}.
 */
public class Highlights {
    public static String encode(int colorRgb) {
        // Only the low 24 bits are kept, so alpha is dropped: 0xff112233 gives {"c":1122867}.
        return "{\"c\":" + (colorRgb & 0xffffff) + "}";
    }

    /** The rgb colour of a caption, or -1 when it holds none. */
    public static int decode(String caption) {
        if (caption == null || !caption.startsWith("{\"c\":") || !caption.endsWith("}")) {
            return -1;
        }
        try {
            // substring(5, ...) skips the five-character prefix; anything there that is not an int
            // gives -1.
            return Integer.parseInt(caption.substring(5, caption.length() - 1)) & 0xffffff;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
