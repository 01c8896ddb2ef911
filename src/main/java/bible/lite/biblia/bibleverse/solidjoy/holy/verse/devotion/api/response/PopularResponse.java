/*
 * Gson reads both lists from one data object, reusing the feed's DevotionBean and PrayerBean;
 * either list is null when its key is absent, so callers check each before use.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The most viewed devotions and prayers: {"data":{"devotion":[...],"prayer":[...]}}.
 */
@Keep
public class PopularResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private List<DevotionBean> devotion;
        private List<PrayerBean> prayer;

        public List<DevotionBean> getDevotion() {
            return devotion;
        }

        public List<PrayerBean> getPrayer() {
            return prayer;
        }
    }
}
