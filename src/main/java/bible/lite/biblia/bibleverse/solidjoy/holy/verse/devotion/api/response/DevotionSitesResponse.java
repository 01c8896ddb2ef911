/*
 * Gson reads the site list straight from data, an array rather than the object the other responses
 * wrap their lists in.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The devotion sites: {"data":[...]}.
 */
@Keep
public class DevotionSitesResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private int id;
        private String name;
        private String imageUrl;
        /** Number of subscribers. */
        private int subscribe;
        /** True when the site has devotions newer than the last one read. */
        private boolean isUpdated;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getSubscribe() {
            return subscribe;
        }

        /**
         * Gson maps the key "isUpdated" to this field; the getter name does not affect it.
         */
        public boolean getIsUpdated() {
            return isUpdated;
        }
    }
}
