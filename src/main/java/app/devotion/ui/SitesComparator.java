/*
 * Orders site items so subscribed ones come first. Items with the same subscribed state compare as
 * equal.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionSitesActivity;

import java.util.Comparator;

/**
 * Sorts subscribed sites before unsubscribed ones.
 */
public class SitesComparator implements Comparator<DevotionSitesActivity.SiteItem> {
    public SitesComparator(DevotionSitesActivity activity) {

    }

    @Override
    public int compare(DevotionSitesActivity.SiteItem o1, DevotionSitesActivity.SiteItem o2) {
        // Arguments are swapped to reverse Boolean order (false < true). For example, o1
        // subscribed and o2 not gives false.compareTo(true) = -1, so o1 sorts first.
        return Boolean.valueOf(o2.subscribed).compareTo(o1.subscribed);
    }
}
