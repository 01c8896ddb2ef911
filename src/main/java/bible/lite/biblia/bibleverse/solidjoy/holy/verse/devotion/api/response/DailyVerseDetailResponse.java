/*
 * Gson reads the response into these private fields through reflection, with no setters; @Keep
 * stops the shrinker from renaming them, since each field name is the JSON key it is read from.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

/**
 * One daily verse in full: {"detail":{...}}.
 */
@Keep
public class DailyVerseDetailResponse {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    /**
     * Gson leaves a field null when its key is absent, so every getter can return null, detail
     * included.
     */
    @Keep
    public static class Detail {
        private String title;
        private String author;
        private String sourceSite;
        private String quote;
        private String quoteRefer;
        /** HTML. */
        private String content;
        private String prayer;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSourceSite() {
            return sourceSite;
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
    }
}
