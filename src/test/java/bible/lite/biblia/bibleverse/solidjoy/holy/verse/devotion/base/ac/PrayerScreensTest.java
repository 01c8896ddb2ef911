/*
 * Opens the topic detail screen and the prayer page under Robolectric, with the local HTTP content
 * server counting completed prayers. Prayers come from the bundled sets imported in setUp, or are
 * built directly by prayer. openPrayers starts the prayer page from the same intent the app
 * builds. serverTotal reads the server's running count, so a test can confirm that one Amen adds
 * exactly one. Favorites are checked twice: in the repository's favorite table, and through an
 * EventBus listener registered the way the favorites list registers.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.analytics.Analytics;
import app.data.holder.FavoritesChangedEvent;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import io.pritador.daily_devotion.R;

/**
 * The topic detail and prayer screens as the app opens them, with the content server stand-in
 * counting views and the bundled prayers in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerScreensTest {
    /**
     * Started on a free port for each test and stopped in tearDown.
     */
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Cleared so that each test opens a new store, not the database left behind by an earlier
        // test.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        context = RuntimeEnvironment.getApplication();
        server = ContentServer.start(0);
        // Must be set before an activity opens, so its requests reach this test's server port.
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // Every media source reports a 3000 ms duration with no preparation delay, so the prayer
        // music can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The first run's import of the bundled prayers: one prayer in each of the 25 topics.
        for (int xml : new int[]{R.xml.e, R.xml.f, R.xml.g}) {
            // The assertion stops the test at a failed import, before any screen reads an empty
            // store.
            assertTrue(BibleDbHelper.getPrayerDao().importFromXml(context, xml));
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("devotion.api.url");
    }

    /**
     * Unlike the grid test's wait, this one only runs what is already queued on the main looper
     * and does not move its clock. It then sleeps 10 ms of real time, for up to 500 rounds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int serverTotal() throws Exception {
        // The total arrives as a string and is parsed, so a non-numeric answer fails with
        // NumberFormatException.
        return Integer.parseInt(BaseRetrofit.getPrayerService().getPrayerPeopleNum().execute().body().getData().getTotal());
    }

    /**
     * Builds a prayer in topic 9 outside the store, so a test controls its title and content
     * exactly.
     */
    private static PrayerBean prayer(int id, String title, String content) {
        PrayerBean bean = new PrayerBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setContent(content);
        bean.setCateId(9);
        return bean;
    }

    private static PrayerDetailActivity openPrayers(String from, PrayerBean... prayers) {
        // The list starts at index 0, with topic name "Morning", a count of 500 and topic id 9.
        // from is the origin that decides where the page goes when finished.
        Intent intent = PrayerDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                new ArrayList<>(java.util.Arrays.asList(prayers)), 0, "Morning", 500, 9, from);
        PrayerDetailActivity activity = Robolectric.buildActivity(PrayerDetailActivity.class, intent).setup().get();
        // Idling runs the work the page posts at startup, such as starting the music, before the
        // test reads its state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The favorite prayers as the favorites list reads them: type 2 rows, newest first. */
    private static List<String> favoriteTitles() {
        List<String> titles = new ArrayList<>();
        // Reads fav_type 2 rows of the favorite table, newest add_time first, and decodes each
        // json_data with the app's Gson. Try-with-resources closes the cursor even when an
        // assertion fails.
        try (Cursor cursor = DevotionHelper.getRepository().dbHelper.getReadableDatabase()
                .query("favorite", new String[]{"json_data"}, "fav_type = 2", null, null, null, "add_time DESC ")) {
            while (cursor.moveToNext()) {
                titles.add(App.GsonWrapper.INSTANCE.gson.fromJson(cursor.getString(0), PrayerBean.class).getTitle());
            }
        }
        return titles;
    }

    // Job 2: a topic opened from the grid lists its prayers and the server's count.
    @Test
    public void aTopicListsItsPrayersAndATapOpensThePrayerPage() {
        // The same extras the grid sends: the id as a string and the count as an int.
        Intent intent = new Intent(context, PrayerCategoryDetailActivity.class)
                .putExtra("category_id", "9").putExtra("category_name", "Morning").putExtra("category_prayer_num", 500);
        PrayerCategoryDetailActivity activity = Robolectric.buildActivity(PrayerCategoryDetailActivity.class, intent).setup().get();

        assertEquals("Morning", ((TextView) activity.findViewById(R.id.prayer_title)).getText().toString());
        // The count line is built from the category_prayer_num extra, not from the server.
        assertEquals("500 people prayed", ((TextView) activity.findViewById(R.id.prayer_count)).getText().toString());
        ListView list = activity.findViewById(R.id.prayer_list);
        // One row, because the bundled import holds one prayer per topic.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("A Morning Prayer", ((PrayerBean) list.getAdapter().getItem(0)).getTitle());

        // The click passes the row view from the adapter. The started page receives topic 9's
        // prayer, plus the topic id as the int extra prayer_category_id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrayerDetailActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<PrayerBean> prayers = next.getParcelableArrayListExtra("prayer_list");
        assertEquals(9, prayers.get(0).getCateId());
        assertEquals(9, next.getIntExtra("prayer_category_id", 0));

        activity.findViewById(R.id.prayer_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // Job 3: the prayer page reads, plays its music, and Amen counts the prayer.
    @Test
    public void thePrayerPageShowsThePrayerPlaysAndAmenCountsItThenShowsTheNext() throws Exception {
        // Read before any Amen, so the wait below checks an increase of exactly one.
        int total = serverTotal();
        PrayerDetailActivity activity = openPrayers("category",
                prayer(1, "A Morning Offering", "<p>Lord, I give you this day.</p> Amen."),
                prayer(2, "For a Clear Mind", "<p>Clear my mind.</p>"));

        assertEquals("A Morning Offering", activity.titleText.getText().toString());
        // The trailing signature is left out.
        assertEquals("Lord, I give you this day.", activity.contentText.getText().toString().trim());
        // The count shown is a number from 100 to 299. The test checks only this range.
        int count = Integer.parseInt(activity.countText.getText().toString());
        assertTrue(count >= 100 && count < 300);

        // The music starts by itself, loops, and the play item stops and starts it.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        // The player's source must equal the app's prayer audio URL for this activity.
        assertEquals(DataSource.toDataSource(Analytics.getPrayerAudioUrl(activity)), shadowOf(activity.mediaPlayer).getDataSource());
        // The first tap stops the music and stores prayer_audio_on as false in the "bibble"
        // preferences. The second tap needs an idle looper before playback resumes.
        activity.onOptionsItemSelected(activity.playItem);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(activity.getSharedPreferences("bibble", Context.MODE_PRIVATE).getBoolean("prayer_audio_on", true));
        activity.onOptionsItemSelected(activity.playItem);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.isPlaying());

        // Share starts a chooser; the intent inside its EXTRA_INTENT carries the prayer text,
        // without the signature.
        activity.onOptionsItemSelected(activity.shareItem);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Lord, I give you this day."));

        // Amen stops the music, shows the completion view with session type 3 and raises the local
        // prayer count to 1. The server's count is updated asynchronously, hence the wait.
        activity.amenButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.completePresenter.view.isVisible());
        assertEquals(3, activity.completePresenter.session.type);
        assertEquals(1, DevotionHelper.getRepository().getPrayerCount());
        waitFor(() -> {
            // serverTotal throws checked exceptions, which a BooleanSupplier cannot, so each one
            // is rethrown as an AssertionError.
            try {
                return serverTotal() == total + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // onComplete moves on to the second prayer. Its Amen gives session type 4, so the two
        // prayers of one "category" list get different types.
        activity.onComplete();
        assertEquals("For a Clear Mind", activity.titleText.getText().toString());
        activity.amenButton.performClick();
        assertEquals(4, activity.completePresenter.session.type);
    }

    // Job 3: a prayer opened from a home card leads to the topics when finished.
    @Test
    public void aPrayerFromTheHomeCardsFinishesIntoTheTopicGrid() {
        PrayerDetailActivity activity = openPrayers("navigation", prayer(1, "A Morning Offering", "<p>Lord.</p>"));
        activity.amenButton.performClick();
        // Opened with origin "navigation", the same Amen gives session type 5.
        assertEquals(5, activity.completePresenter.session.type);

        // Finishing a prayer opened from a card starts the topic grid and closes the page.
        activity.onComplete();
        assertEquals(PrayerCategoryGridActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Listens as the favorites list does, on EventBus 2. */
    public static class FavoritesListener {
        public final List<Integer> heard = new ArrayList<>();

        public void onEventMainThread(FavoritesChangedEvent event) {
            heard.add(event.favoriteType);
        }
    }

    // The favorite is kept in the repository, and the favorites list hears of it on the one bus.
    @Test
    public void aFavoriteIsToggledOnAndOffAndTheFavoritesListIsTold() {
        // Registered before the page opens, so no event is missed. Unregistered in finally,
        // because the default bus is static and shared with later tests.
        FavoritesListener favoritesList = new FavoritesListener();
        EventBus.getDefault().register(favoritesList);
        try {
            // The controller is kept so the page can later be taken through pause, stop and
            // destroy.
            org.robolectric.android.controller.ActivityController<PrayerDetailActivity> controller = Robolectric.buildActivity(
                    PrayerDetailActivity.class, PrayerDetailActivity.createIntent(context,
                            new ArrayList<>(java.util.Collections.singletonList(prayer(1, "A Morning Offering", "<p>Lord.</p>"))),
                            0, "Morning", 0, 9, "category")).setup();
            PrayerDetailActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            MenuItem favorite = activity.favoriteItem;

            // The first toggle stores prayer 1 as favorite type 2, and the item's title ends with
            // string wv.
            activity.onOptionsItemSelected(favorite);
            assertTrue(DevotionHelper.getRepository().isFavorite(2, 1));
            assertEquals(java.util.Collections.singletonList("A Morning Offering"), favoriteTitles());
            assertTrue(favorite.getTitle().toString().endsWith(context.getString(R.string.wv)));

            // The second toggle removes the favorite, and the title then ends with string ax.
            activity.onOptionsItemSelected(favorite);
            assertFalse(DevotionHelper.getRepository().isFavorite(2, 1));
            assertTrue(favoriteTitles().isEmpty());
            assertTrue(favorite.getTitle().toString().endsWith(context.getString(R.string.ax)));

            // Once the page is destroyed and the looper idled, the listener has heard exactly one
            // event of type 2, not one per toggle.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(java.util.Collections.singletonList(2), favoritesList.heard);
        } finally {
            EventBus.getDefault().unregister(favoritesList);
        }
    }
}
