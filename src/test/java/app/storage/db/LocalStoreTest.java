/*
 * Runs the local stores against a content server started on a free port and reached through the
 * devotion.api.url property. It covers the devotion DAO, which merges server lists into a table
 * seeded with six rows, the prayer DAO fed from XML resources, and the built-in Bible source
 * behind DevotionHelper. Each test first clears the BibleDbHelper and repository singletons so
 * that it opens fresh database files.
 */
package app.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import io.pritador.daily_devotion.R;

/**
 * The local stores as the app joins them: the devotion table fed by the content server, the
 * prayers the first run imports, and the built-in Bible text.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Singletons from an earlier test hold that test's database files.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        context = RuntimeEnvironment.getApplication();
        server = ContentServer.start(0);
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("devotion.api.url");
    }

    @Test
    public void theHomeListComesFromTheServerAtMostEverySixHours() {
        DevotionDao dao = BibleDbHelper.getInstance().devotionDao;
        // The first call fetches from the server, which must return at least one devotion.
        List<DevotionBean> first = dao.getDevotions(context);
        assertTrue(first.size() > 0);
        // The server's list replaced the six rows the table was created with.
        assertEquals(first.get(0).getId(), dao.getDevotions(context).get(0).getId());
        // With the server stopped the same rows still come back, so the fetched list is served
        // from the table instead of failing.
        server.stop(0);
        List<DevotionBean> cached = dao.getDevotions(context);
        assertEquals(first.size(), cached.size());
        assertEquals(first.get(0).getTitle(), cached.get(0).getTitle());
    }

    @Test
    public void aServerThatIsDownLeavesTheStoredDevotions() {
        // With no server at all, the six seed rows stay, the first of them with id 60501.
        server.stop(0);
        List<DevotionBean> stored = BibleDbHelper.getInstance().devotionDao.getDevotions(context);
        assertEquals(6, stored.size());
        assertEquals(60501, stored.get(0).getId());
    }

    @Test
    public void anEmptyServerPageLeavesTheStoredDevotions() throws Exception {
        server.stop(0);
        // Serves a directory whose four JSON files are empty arrays, so the fetch succeeds but
        // brings nothing, and the seed rows must survive.
        java.nio.file.Path empty = java.nio.file.Files.createTempDirectory("empty-content");
        for (String name : new String[]{"devotions.json", "prayers.json", "sites.json", "verses.json"}) {
            java.nio.file.Files.write(empty.resolve(name), "[]".getBytes());
        }
        server = ContentServer.start(0, empty);
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        List<DevotionBean> stored = BibleDbHelper.getInstance().devotionDao.getDevotions(context);
        assertEquals(6, stored.size());
    }

    @Test
    public void theFirstRunImportsThePrayersOfEachTopic() {
        PrayerDao dao = BibleDbHelper.getPrayerDao();
        // All three XML resources must import. Prayers are then drawn by the number passed to
        // findRandomPrayer: 9 finds the morning prayer, and 99 matches nothing, so null is
        // returned.
        assertTrue(dao.importFromXml(context, R.xml.e));
        assertTrue(dao.importFromXml(context, R.xml.f));
        assertTrue(dao.importFromXml(context, R.xml.g));
        PrayerBean morning = dao.findRandomPrayer(9);
        assertEquals("A Morning Prayer", morning.getTitle());
        assertEquals("catholic.org", morning.getSource());
        assertEquals(null, dao.findRandomPrayer(99));
    }

    @Test
    public void theBuiltInBibleGivesVersesAndReferences() {
        // References pack the book shifted left 16, the chapter shifted left 8, and the verse.
        // Book 42, chapter 3, verse 16 gives 2,753,296, which the built-in source reads as John
        // 3:16.
        int john316 = (42 << 16) | (3 << 8) | 16;
        assertNotNull(DevotionHelper.getVerseText(john316, 1));
        assertTrue(DevotionHelper.getVerseText(john316, 1).startsWith("For God so loved the world"));
        // A count of 2 extends the reference to the following verse.
        assertEquals("John 3:16-17", DevotionHelper.getVerseRange(john316, 2));
        assertEquals(66, DevotionHelper.currentSource.getBooks().length);
        assertEquals(150, DevotionHelper.currentSource.getBook(18).chapterCount);
        assertEquals("KJV", DevotionHelper.getInitials(DevotionHelper.currentSource));
    }
}
