/*
 * Gson fills it as one element of Translation's books; it is not the yuku.alkitab.model Book that
 * SortableBook holds, and it has no setters.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible;

/** A book of a translation: its number from 1, name, OSIS abbreviation and chapter count. */
public class Book {
    private int id;
    private String name;
    private String osis;
    private int chapterCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOsis() {
        return osis;
    }

    public int getChapterCount() {
        return chapterCount;
    }
}
