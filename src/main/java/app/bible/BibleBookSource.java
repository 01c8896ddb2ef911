package app.bible;

import yuku.alkitab.model.Book;

/**
 * The text of one Bible version. Verses are addressed by ari: bookId << 16 | chapter << 8 | verse.
 */
public interface BibleBookSource {
    /** The books in canonical order; the same array on every call. */
    Book[] getBooks();

    /** The book with that id, or null. */
    Book getBook(int bookId);

    /** "Book chapter:verse" of an ari. */
    CharSequence reference(int ari);

    /** The reference of verseCount verses from ari, e.g. "John 3:16-18". */
    String getReference(int ari, int verseCount);

    /** The verse's text, or null when the version has no such verse. */
    String loadVerseText(int ari);

    /** A short name such as "KJV", or null. */
    String getShortName();
}
