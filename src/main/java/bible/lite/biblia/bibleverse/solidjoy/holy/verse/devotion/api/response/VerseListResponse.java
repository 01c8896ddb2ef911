/*
 * Gson reads a page of verses into DataBean's list; only the nested VerseBean is Parcelable, so
 * screens pass single verses, written and read field by field in one order, not the whole
 * response.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of daily verses: {"data":{"lists":[...]}}, newest date first.
 */
@Keep
public class VerseListResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /**
         * Null when the key is absent; the last item's date is the date for the next, older page.
         */
        private List<VerseBean> lists;

        public List<VerseBean> getLists() {
            return lists;
        }

        /**
         * One daily verse. Likes and shares are counted by the server per date (yyyyMMdd).
         */
        @Keep
        public static class VerseBean implements Parcelable {
            private int id;
            private String date;
            private String title;
            private String quote;
            private String quoteRefer;
            /** HTML. */
            private String content;
            private String imageUrl;
            /**
             * Counts as the server sent them; with no setters, a like or share posted through
             * postVerseAction shows only after the verse is loaded again.
             */
            private int like;
            private int share;

            /**
             * Leaves every field at its default, null strings and zero counts.
             */
            public VerseBean() {
            }

            public int getId() {
                return id;
            }

            public String getDate() {
                return date;
            }

            public String getTitle() {
                return title;
            }

            public String getQuote() {
                return quote;
            }

            public String getQuoteRefer() {
                return quoteRefer;
            }

            public String getContent() {
                return content;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getLike() {
                return like;
            }

            public int getShare() {
                return share;
            }

            /**
             * Zero: no file descriptors in the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The field order here must match the reads in VerseBean(Parcel).
                dest.writeInt(id);
                // writeString takes null and readString returns null, so absent text survives.
                dest.writeString(date);
                dest.writeString(title);
                dest.writeString(quote);
                dest.writeString(quoteRefer);
                dest.writeString(content);
                dest.writeString(imageUrl);
                dest.writeInt(like);
                dest.writeInt(share);
            }

            /**
             * Reads in the write order; adding a field to one side only misreads every field after
             * it.
             */
            public VerseBean(Parcel in) {
                id = in.readInt();
                date = in.readString();
                title = in.readString();
                quote = in.readString();
                quoteRefer = in.readString();
                content = in.readString();
                imageUrl = in.readString();
                like = in.readInt();
                share = in.readInt();
            }

            /**
             * The platform looks this field up by name to rebuild a verse from an extra, so it
             * must stay public, static and named CREATOR.
             */
            public static final Parcelable.Creator<VerseBean> CREATOR = new Parcelable.Creator<VerseBean>() {
                @Override
                public VerseBean createFromParcel(Parcel source) {
                    return new VerseBean(source);
                }

                // Gives typed arrays when a list or array of verses is unparceled.
                @Override
                public VerseBean[] newArray(int size) {
                    return new VerseBean[size];
                }
            };
        }
    }
}
