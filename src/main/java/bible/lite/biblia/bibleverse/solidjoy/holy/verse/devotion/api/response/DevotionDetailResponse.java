/*
 * Gson reads {"detail":{...}} into the private fields by reflection; the audio list reuses Detail,
 * so a change here alters both responses.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

/**
 * One devotion in full: {"detail":{...}}. Detail also makes up the audio devotion list.
 */
@Keep
public class DevotionDetailResponse {
    /**
     * Null when the body has no "detail" key, as Gson leaves absent fields unset.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    /**
     * No setters: only Gson's reflection fills a Detail.
     */
    @Keep
    public static class Detail {
        /**
         * An int here but sent to getDevotionDetails as text.
         */
        private int id;
        private String date;
        private String title;
        private String author;
        private String sourceSite;
        private String source;
        private String quote;
        private String quoteRefer;
        /** HTML. */
        private String content;
        private String prayer;
        private String audioUrl;
        /** Milliseconds. */
        private long audioDuration;

        public int getId() {
            return id;
        }

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSourceSite() {
            return sourceSite;
        }

        public String getSource() {
            return source;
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

        public String getPrayer() {
            return prayer;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        /**
         * Divide by 1000 for seconds: 185000 is 185 s, or 3 min 5 s.
         */
        public long getAudioDuration() {
            return audioDuration;
        }
    }
}
