/*
 * Packs a verse address into an int and unpacks it with shifts and 8-bit masks. Decoding ignores
 * every bit above the book byte.
 */
package shared.bible.ari;

/**
 * A verse address (ari) in one int: bookId << 16 | chapter << 8 | verse, bookId 0-based, chapter
 * and verse 1-based; verse 0 stands for the whole chapter.
 */
public class AriEncoder {
    public static int encode(int bookId, int chapter, int verse) {
        // For example, encode(42, 3, 16) = 2752512 + 768 + 16 = 2753296. Masking keeps each part
        // to 8 bits, so chapter 256 encodes as 0.
        return (bookId & 0xff) << 16 | (chapter & 0xff) << 8 | (verse & 0xff);
    }

    public static int bookId(int ari) {
        return (ari >> 16) & 0xff;
    }

    public static int chapter(int ari) {
        return (ari >> 8) & 0xff;
    }

    public static int verse(int ari) {
        return ari & 0xff;
    }
}
