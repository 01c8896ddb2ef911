/*
 * Checks the prayer cards that the prayer DAO builds for the local time of day. Before each test
 * it drops the database and repository singletons and imports three bundled XML resources. setHour
 * moves the JVM default time zone to a whole-hour GMT offset so that the local hour becomes the
 * one wanted, and tearDown puts back the zone saved in setUp. The current month can make the
 * Christmas topic the lead card, so the assertions branch on the December flag that setHour
 * returns.
 */
package app.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.PrayerCategoryCache;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.PrayerCategoryCache.PrayerCategory;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.PrayerCardModel;
import io.pritador.daily_devotion.R;

/**
 * The prayer cards of the home carousel and the prayer reminders, built from the bundled prayers
 * (one in each of the 25 topics) by the time of day.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerCardsTest {
    private TimeZone timeZone;

    @Before
    public void setUp() {
        // Clearing the static singletons before importing means the DAO below is obtained anew for
        // this test rather than reused from an earlier one.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        // Saved so tearDown can restore the zone that setHour replaces; the default zone is
        // JVM-wide and would otherwise leak into later tests.
        timeZone = TimeZone.getDefault();
        for (int xml : new int[]{R.xml.e, R.xml.f, R.xml.g}) {
            // Every import must report success, or the card assertions below would run against a
            // partly filled table.
            assertTrue(BibleDbHelper.getPrayerDao().importFromXml(RuntimeEnvironment.getApplication(), xml));
        }
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /** Makes the local time of day the given hour, and answers whether it is then December. */
    private static boolean setHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The double modulo keeps the difference in 0..23 even when hour is below utcHour; for
        // example, hour 8 at UTC 20 gives (-12 % 24 + 24) % 24 = 12.
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above 12 are folded to negative ones, which keeps the zone ID within
        // GMT-11..GMT+12; for example, wanting 20 at UTC 3 gives 17, folded to -7.
        if (offset > 12) {
            offset -= 24;
        }
        // %+03d always prints a sign and two digits, giving GMT+05:00 or GMT-07:00, the form
        // TimeZone.getTimeZone parses.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // Read after the zone change, because shifting the zone can move the local date across a
        // month boundary.
        return Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
    }

    private static int category(CardModel card) {
        return ((PrayerCardModel) card).category.getId();
    }

    // Job 5: the lead card follows the time of day; the rest are paid topics.
    @Test
    public void theCardsLeadWithTheMorningOrEveningPrayerByTimeOfDay() {
        PrayerDao dao = BibleDbHelper.getPrayerDao();
        PrayerCategoryCache cache = PrayerCategoryCache.getInstance();

        boolean december = setHour(8);
        // Three cards are asked for: the lead is checked against the topic of the hour, and the
        // other two must be paid topics.
        ArrayList<CardModel> morning = dao.buildCards(1, 3);
        assertEquals(3, morning.size());
        assertEquals((december ? PrayerCategory.CHRISTMAS : PrayerCategory.MORNING).getId(), category(morning.get(0)));
        for (CardModel card : morning.subList(1, 3)) {
            assertTrue(cache.getBeanById(category(card)).isPaid());
            // The bundled prayer of topic n has id 1000 + n.
            assertEquals(category(card), ((PrayerCardModel) card).prayer.getId() - 1000);
        }
        // Before noon the evening reminder gets a free topic of the day instead.
        int lead = category(dao.buildCards(2, 3).get(0));
        // In December the lead can be the Christmas topic whatever the hour, so the free-topic
        // check runs only outside it.
        if (!december) {
            assertNotEquals(PrayerCategory.EVENING.getId(), lead);
            assertFalse(cache.getBeanById(lead).isPaid());
        }

        december = setHour(20);
        assertEquals((december ? PrayerCategory.CHRISTMAS : PrayerCategory.EVENING).getId(), category(dao.buildCards(2, 3).get(0)));
        if (!december) {
            // At night the morning reminder no longer leads with the morning topic.
            assertNotEquals(PrayerCategory.MORNING.getId(), category(dao.buildCards(1, 3).get(0)));
        }
    }

    // Asked for more cards than there are topics to fill them: the lead card and the nine paid topics.
    @Test
    public void moreCardsThanTopicsGivesOneCardForEachTopic() {
        // Twelve are asked for but ten come back, so the count is capped by the topics available
        // rather than padded.
        assertEquals(10, BibleDbHelper.getPrayerDao().buildCards(3, 12).size());
    }
}
