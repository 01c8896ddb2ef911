/*
 * Plain mutable model of a book. reference builds its label by concatenation and never checks the
 * chapter against chapterCount.
 */
package yuku.alkitab.model;

/**
 * One book of a Bible version.
 */
public class Book {
    /** Canonical number: Genesis 0 to Revelation 65. */
    public int bookId;
    public String name;
    public int chapterCount;
    /** Verses in each chapter: verseCounts[chapter - 1]. */
    public int[] verseCounts;
    /** Scratch count of chapters read, filled by the book list. */
    public int completedChapters;

    /** "Name chapter", e.g. "John 3". */
    public String reference(int chapter) {
        return name + " " + chapter;
    }
}
