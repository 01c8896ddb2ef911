/*
 * Describes one audio album and carries it between screens as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same five fields in the same order: id, title, description,
 * iconRes, coverRes. index is never written to the parcel; the main constructor rebuilds it from
 * id, so a parceled album comes back with the same index it left with.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio album. It travels to the player as the Intent extra "album"; id and index are the same
 * number, its place in AudioDepository.albums.
 */
public class AudioAlbum implements Parcelable {
    public final int id;
    public final int index;
    public final String title;
    public final String description;
    /** The grid image. */
    public final int iconRes;
    /** The cover of each track. */
    public final int coverRes;

    public AudioAlbum(int id, String title, String description, int iconRes, int coverRes) {
        this.id = id;
        this.index = id;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.coverRes = coverRes;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing the order on one
     * side only would shift every later field into the wrong slot.
     */
    protected AudioAlbum(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is the only number written for both id and index, since the constructor sets index
        // from it.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(iconRes);
        dest.writeInt(coverRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild the album when the player reads the "album" extra back out
     * of the Intent.
     */
    public static final Creator<AudioAlbum> CREATOR = new Creator<AudioAlbum>() {
        @Override
        public AudioAlbum createFromParcel(Parcel in) {
            return new AudioAlbum(in);
        }

        @Override
        public AudioAlbum[] newArray(int size) {
            return new AudioAlbum[size];
        }
    };
}
