/*
 * Gson builds the whole object from one asset file; the fields have no setters, and a list stays
 * null when its key is missing from the JSON.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible;

import java.util.List;

/**
 * A Bible translation with its recordings and books, read by Gson from the asset
 * translation/<short name>.json.
 */
public class Translation {
    private String shortName;
    private String fullName;
    private List<Audio> audios;
    private List<Book> books;

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public List<Book> getBooks() {
        return books;
    }
}
