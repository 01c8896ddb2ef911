/*
 * Gson fills the private fields by reflection; @Keep keeps their names, which must match the JSON
 * keys.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of devotions with audio: {"data":{"lists":[Detail...]}}, newest first.
 */
@Keep
public class AudioDevotionListResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /**
         * Each item is a full Detail, so audioUrl and audioDuration come without a detail request.
         */
        private List<DevotionDetailResponse.Detail> lists;

        public List<DevotionDetailResponse.Detail> getLists() {
            return lists;
        }
    }
}
