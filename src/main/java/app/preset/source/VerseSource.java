/*
 * Reads the whole bundled text into memory once and serves books, references and verse texts from
 * it. The constructor groups verses by book abbreviation, in order of first appearance, and by
 * chapter number, then builds a Book for each group with its chapter and verse counts. The lookups
 * decode an ari into book, chapter and verse. getInternal shares one instance, built from
 * App.context.
 */
package app.preset.source;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.bible.BibleBookSource;
import yuku.afw.App;
import yuku.alkitab.model.Book;

/**
 * The built-in version: the King James text in the asset kjv.txt, one verse a line in the form
 * "Ge1:1 In the beginning...", books in canonical order.
 */
public class VerseSource implements BibleBookSource {
    /**
     * Read by the constructor, and also used as the path of the built-in version entry.
     */
    public static final String ASSET = "kjv.txt";
    /**
     * Books are indexed by their order of first appearance in the asset, so the asset must list
     * them in this order and hold at most this many.
     */
    public static final String[] BOOK_NAMES = {
            "Genesis", "Exodus", "Leviticus", "Numbers", "Deuteronomy", "Joshua", "Judges", "Ruth",
            "1 Samuel", "2 Samuel", "1 Kings", "2 Kings", "1 Chronicles", "2 Chronicles", "Ezra",
            "Nehemiah", "Esther", "Job", "Psalms", "Proverbs", "Ecclesiastes", "Song of Solomon",
            "Isaiah", "Jeremiah", "Lamentations", "Ezekiel", "Daniel", "Hosea", "Joel", "Amos",
            "Obadiah", "Jonah", "Micah", "Nahum", "Habakkuk", "Zephaniah", "Haggai", "Zechariah",
            "Malachi", "Matthew", "Mark", "Luke", "John", "Acts", "Romans", "1 Corinthians",
            "2 Corinthians", "Galatians", "Ephesians", "Philippians", "Colossians", "1 Thessalonians",
            "2 Thessalonians", "1 Timothy", "2 Timothy", "Titus", "Philemon", "Hebrews", "James",
            "1 Peter", "2 Peter", "1 John", "2 John", "3 John", "Jude", "Revelation"};

    private static VerseSource internal;

    public final Version version = new Version("KJV", "King James Version");
    public final Book[] books;
    /** texts[bookId][chapter - 1][verse - 1] */
    private final String[][][] texts;

    public static synchronized VerseSource getInternal() {
        // Built on the first call only; synchronized, so two threads cannot parse the asset twice.
        if (internal == null) {
            internal = new VerseSource(App.context);
        }
        return internal;
    }

    public VerseSource(Context context) {
        List<List<List<String>>> parsed = new ArrayList<>();
        // Maps each abbreviation to its index in parsed; a new abbreviation gets the next index.
        Map<String, Integer> bookIndex = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int space = line.indexOf(' ');
                // The colon is searched backwards from the first space, so a colon inside the
                // verse text is never taken.
                int colon = line.lastIndexOf(':', space);
                // Lines that have no space, or no colon before it, are skipped.
                if (space < 0 || colon < 0) {
                    continue;
                }
                int chapterStart = colon;
                // Walks back over the chapter digits. For Ge1:1 the colon is at 3 and chapterStart
                // moves to 2, giving abbreviation Ge and chapter 1; the > 1 bound keeps at least
                // one character for the abbreviation.
                while (chapterStart > 1 && Character.isDigit(line.charAt(chapterStart - 1))) {
                    chapterStart--;
                }
                String abbreviation = line.substring(0, chapterStart);
                int chapter = Integer.parseInt(line.substring(chapterStart, colon));
                Integer index = bookIndex.get(abbreviation);
                if (index == null) {
                    index = bookIndex.size();
                    bookIndex.put(abbreviation, index);
                    parsed.add(new ArrayList<List<String>>());
                }
                List<List<String>> chapters = parsed.get(index);
                // Missing chapters are filled with empty lists, so a jump from chapter 1 to
                // chapter 3 leaves chapter 2 with no verses.
                while (chapters.size() < chapter) {
                    chapters.add(new ArrayList<String>());
                }
                // The verse number after the colon is never read; verses are numbered by their
                // line order within the chapter.
                chapters.get(chapter - 1).add(line.substring(space + 1));
            }
        } catch (IOException e) {
            // This exception is unchecked, so an unreadable asset makes the constructor fail, and
            // with it the first getInternal call.
            throw new IllegalStateException("The Bible text asset " + ASSET + " cannot be read", e);
        }
        books = new Book[parsed.size()];
        texts = new String[parsed.size()][][];
        for (int b = 0; b < books.length; b++) {
            List<List<String>> chapters = parsed.get(b);
            Book book = new Book();
            // bookId is the parse position, so it is also the index into books and texts.
            book.bookId = b;
            book.name = BOOK_NAMES[b];
            book.chapterCount = chapters.size();
            book.verseCounts = new int[chapters.size()];
            texts[b] = new String[chapters.size()][];
            for (int c = 0; c < chapters.size(); c++) {
                book.verseCounts[c] = chapters.get(c).size();
                texts[b][c] = chapters.get(c).toArray(new String[0]);
            }
            books[b] = book;
        }
    }

    @Override
    public Book[] getBooks() {
        return books;
    }

    @Override
    public Book getBook(int bookId) {
        return bookId >= 0 && bookId < books.length ? books[bookId] : null;
    }

    @Override
    public CharSequence reference(int ari) {
        // The ari holds the book above bit 16, the chapter in bits 8 to 15 and the verse in bits 0
        // to 7: 257 is book 0, chapter 1, verse 1, which gives Genesis 1:1.
        Book book = getBook(ari >>> 16);
        return book == null ? "" : book.name + " " + ((ari >> 8) & 0xff) + ":" + (ari & 0xff);
    }

    @Override
    public String getReference(int ari, int verseCount) {
        String reference = reference(ari).toString();
        // A range appends only the last verse: 257 with count 3 gives Genesis 1:1-3.
        return verseCount > 1 ? reference + "-" + ((ari & 0xff) + verseCount - 1) : reference;
    }

    @Override
    public String loadVerseText(int ari) {
        int bookId = ari >>> 16;
        int chapter = (ari >> 8) & 0xff;
        int verse = ari & 0xff;
        // The >>> 16 shift keeps bookId non-negative, so only its upper bound needs checking; null
        // means there is no such chapter.
        if (bookId >= texts.length || chapter < 1 || chapter > texts[bookId].length) {
            return null;
        }
        String[] verses = texts[bookId][chapter - 1];
        return verse >= 1 && verse <= verses.length ? verses[verse - 1] : null;
    }

    @Override
    public String getShortName() {
        return version.shortName;
    }

    /** Names of the version this source reads. */
    public static class Version {
        public final String shortName;
        public final String longName;

        public Version(String shortName, String longName) {
            this.shortName = shortName;
            this.longName = longName;
        }

        public String getLongName() {
            return longName;
        }
    }
}
