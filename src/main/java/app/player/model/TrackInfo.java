/*
 * An immutable value object for one track: every field is final and set by the single constructor,
 * so a change means building a new instance.
 */
package app.player.model;

/**
 * One track of an album as its source lists it. albumId is the album's id; date is the day an
 * audio devotion is for (null for other albums).
 */
public class TrackInfo {
    public final int id;
    public final int albumId;
    public final String date;
    public final String source;
    public final String sourceSite;
    public final String title;
    public final String artist;
    /**
     * url and size come with a second pair of the same form, altUrl and altSize.
     */
    public final String url;
    public final long size;
    public final String altUrl;
    public final long altSize;
    /** Milliseconds. */
    public final long duration;
    /** A drawable resource. */
    public final int cover;
    /** Only the free sample of a locked track plays while unpaid. */
    public final boolean locked;

    /**
     * Takes all fourteen fields in declaration order; nothing is checked, so nulls and any numbers
     * are stored as given.
     */
    public TrackInfo(int id, int albumId, String date, String source, String sourceSite, String title, String artist,
            String url, long size, String altUrl, long altSize, long duration, int cover, boolean locked) {
        this.id = id;
        this.albumId = albumId;
        this.date = date;
        this.source = source;
        this.sourceSite = sourceSite;
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.size = size;
        this.altUrl = altUrl;
        this.altSize = altSize;
        this.duration = duration;
        this.cover = cover;
        this.locked = locked;
    }
}
