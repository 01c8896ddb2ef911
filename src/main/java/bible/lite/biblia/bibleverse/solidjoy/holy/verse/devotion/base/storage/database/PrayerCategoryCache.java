/*
 * Builds an in-memory list of prayer categories from a fixed enum, with one bean per constant and
 * an image path derived from its id, plus a list of featured ids. A lazily created shared instance
 * serves lookups by id through a linear scan. Both lists are filled once in the constructor, and
 * this class never changes them afterwards.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrayerCategoryCache {

    /**
     * Declaration order sets the order of the beans. Ids are not sequential, so code must match on
     * getId rather than on ordinal.
     */
    public enum PrayerCategory {
        DAILY_PRAYER(16, "Daily Prayer"),
        MORNING(9, "Morning"),
        EVENING(3, "Evening"),
        CHILDREN(1, "Children"),
        FAMILY(5, "Family"),
        CHRISTMAS(2, "Christmas"),
        NEW_BEGINNING(20, "New Beginning"),
        BLESSINGS(15, "Blessings"),
        FAITH(4, "Faith"),
        FAREWELL(21, "Farewell"),
        PEACE(10, "Peace"),
        MIRACLE(19, "Miracle"),
        SUCCESS(22, "Success"),
        SICK(14, "Sick"),
        HEALING(6, "Healing"),
        LIFE(7, "Life"),
        PRAISE(11, "Praise"),
        PROTECTION(12, "Protection"),
        HOPE(17, "Hope"),
        LOVE(8, "Love"),
        REPENTANCE(13, "Repentance"),
        HARD_TIMES(25, "Hard Times"),
        AGAINST_ANGER(23, "Against Anger"),
        AGAINST_JEALOUS(24, "Against Jealous"),
        MARRIAGE(18, "Marriage");

        private int mId;
        private String mName;

        PrayerCategory(int id, String name) {
            mId = id;
            mName = name;
        }

        public int getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * Set on the first getInstance call. The constructor is public, so other code can still create
     * separate instances.
     */
    static public PrayerCategoryCache instance;

    public List<PrayerCategoryBean> beans;
    public List<Integer> featuredIds;

    static synchronized public PrayerCategoryCache getInstance() {
        if (instance == null) {
            instance = new PrayerCategoryCache();
        }
        return instance;
    }

    public PrayerCategoryCache() {
        // The capacity matches the 25 constants. Each image path is a base, then the id, then
        // ".jpg", so DAILY_PRAYER with id 16 ends in "16.jpg".
        beans = new ArrayList<>(PrayerCategory.values().length);

        for (PrayerCategory c : PrayerCategory.values()) {
            beans.add(new PrayerCategoryBean(c.getId(), c.getName(),
                    new StringBuilder("http://img.cdn.example/category/main/").
                            append(c.getId()).append(".jpg").toString(), 0));
        }

        // Arrays.asList returns a fixed-size list, so calling add or remove on it throws
        // UnsupportedOperationException.
        featuredIds = Arrays.asList(
                PrayerCategory.DAILY_PRAYER.getId(),
                PrayerCategory.CHILDREN.getId(),
                PrayerCategory.LIFE.getId(),
                PrayerCategory.HOPE.getId(),
                PrayerCategory.NEW_BEGINNING.getId(),
                PrayerCategory.FAREWELL.getId(),
                PrayerCategory.SUCCESS.getId(),
                PrayerCategory.AGAINST_ANGER.getId(),
                PrayerCategory.AGAINST_JEALOUS.getId(),
                PrayerCategory.HARD_TIMES.getId()
        );
    }

    /**
     * Returns the first bean whose id matches, or null when none does, for example for id 26.
     */
    public PrayerCategoryBean getBeanById(int id) {
        for (PrayerCategoryBean b: beans) {
            if (id == b.getId()) {
                return b;
            }
        }
        return null;
    }
}
