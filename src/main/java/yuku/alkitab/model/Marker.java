/*
 * Models a marker row whose kind is an enum; each kind's code is the value the kind column stores.
 * createNewMarker builds an instance that has not been saved.
 */
package yuku.alkitab.model;

import java.util.Date;

/**
 * A bookmark, note or highlight on verseCount verses from ari; a row of the table Marker.
 */
public class Marker {
    public enum Kind {
        bookmark(0), note(1), highlight(2);

        /** Stored in the column kind. */
        public final int code;

        Kind(int code) {
            this.code = code;
        }

        /**
         * Searches the three kinds in order. An unknown code such as 5 returns null, which callers
         * must handle.
         */
        public static Kind fromCode(int code) {
            for (Kind kind : values()) {
                if (kind.code == code) {
                    return kind;
                }
            }
            return null;
        }
    }

    /** The row's _id; 0 until stored. */
    public long id;
    public int ari;
    public Kind kind;
    /** A bookmark's title, a note's text, or a highlight's encoded colour (Highlights). */
    public String caption;
    public int verseCount;
    public Date createTime;
    public Date modifyTime;

    /**
     * id stays 0, so the marker counts as not stored yet. The Date objects are assigned as given,
     * not copied, so later changes to them show here.
     */
    public static Marker createNewMarker(int ari, Kind kind, String caption, int verseCount, Date createTime, Date modifyTime) {
        Marker marker = new Marker();
        marker.ari = ari;
        marker.kind = kind;
        marker.caption = caption;
        marker.verseCount = verseCount;
        marker.createTime = createTime;
        marker.modifyTime = modifyTime;
        return marker;
    }
}
