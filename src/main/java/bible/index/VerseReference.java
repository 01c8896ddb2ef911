/*
 * Parses a typed reference in the constructor with one regex and looks the book text up in
 * BookNames.bookIndexes; on a failed match or number the fields keep their defaults and valid
 * stays false.
 */
package bible.index;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yuku.alkitab.model.Book;

/**
 * A typed reference "Book chapter[:verse]", e.g. "John 3:16", "1 Kings 2" or "Gen 1.3". bookId is
 * set when the name is one of BookNames' abbreviations, else -1 and the caller matches bookName
 * against the version's book names.
 */
public class VerseReference {
    /**
     * The lazy book group stops before the last number: "1 Kings 2" gives book "1 Kings" and
     * chapter 2, and "Gen 1.3" gives "Gen", 1 and 3.
     */
    private static final Pattern PATTERN = Pattern.compile("^\\s*(\\S.*?)\\s*(\\d+)(?:\\s*[:.]\\s*(\\d+))?\\s*$");

    /** Book-name candidates of a version's books, kept per books array. */
    public static final Map<Book[], List<Candidate>> candidateCache = new HashMap<>();

    public boolean valid;
    public int bookId = -1;
    public String bookName;
    /** 0 when none. */
    public int chapter;
    /** 0 when none. */
    public int verse;

    public VerseReference(String text) {
        Matcher matcher = PATTERN.matcher(text == null ? "" : text);
        if (!matcher.matches()) {
            return;
        }
        try {
            chapter = Integer.parseInt(matcher.group(2));
            verse = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        } catch (NumberFormatException e) {
            // Too many digits, e.g. "John 99999999999", overflow int and leave the reference
            // invalid with no bookName.
            return;
        }
        bookName = matcher.group(1);
        bookId = BookNames.bookIndexes.get(bookName);
        // Chapter 0, as in "John 0", parses but is not valid.
        valid = chapter > 0;
    }

    public static class Candidate {
        public String name;
        public int bookId;
    }
}
