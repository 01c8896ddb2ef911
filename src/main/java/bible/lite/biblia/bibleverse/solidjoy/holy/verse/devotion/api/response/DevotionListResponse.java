/*
 * Gson fills the single data wrapper and its list; either is null when its key is missing.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of devotions: {"data":{"lists":[...]}}, newest first; an empty list means no more.
 */
@Keep
public class DevotionListResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /**
         * The last item's id is the lastId for the next, older page.
         */
        private List<DevotionBean> lists;

        public List<DevotionBean> getLists() {
            return lists;
        }
    }
}
