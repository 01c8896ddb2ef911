/*
 * Gson fills these private fields from the translation JSON; there are no setters, and the
 * isDefault key maps to the field of that name.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible;

/**
 * One recording of a translation: the path of its stream, its reader and its copyright text
 * (HTML). The default one is played.
 */
public class Audio {
    private boolean isDefault;
    private String urlPath;
    private String reader;
    private String copyText;

    public boolean isDefault() {
        return isDefault;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getReader() {
        return reader;
    }

    public String getCopyText() {
        return copyText;
    }
}
