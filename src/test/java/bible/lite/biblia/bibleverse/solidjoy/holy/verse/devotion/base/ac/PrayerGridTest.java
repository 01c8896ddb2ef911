/*
 * Opens the prayer topic grid and the home carousel's prayer and verse cards under Robolectric,
 * against a local HTTP content server and a billing client with no recorded purchases. setUp
 * clears the static database, repository and ad state, points the API property at the server and
 * imports three bundled prayer sets. tearDown undoes the server, the property and any purchase.
 * openGrid waits until all 25 topics and the ad have arrived. cell lays the grid out and maps a
 * topic id to its row, so taps land on bound views. carouselCard hosts one card in a plain
 * activity.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import ad.cache.AdCache;
import ad.manager.AdLoader2;
import app.cards.pager.CardPagerController;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import app.ui.drawer.ActivityLifecycleDispatcher;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.componet.selection.cardview.PrayerSelectionCardView;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.componet.selection.cardview.VerseSelectionCardView;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.PrayerCategoryCache;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.PrayerCardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.VerseCardModel;
import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;

/**
 * The prayer topic grid and the home carousel's prayer and verse cards as the app opens them,
 * with the content server stand-in serving the prayer counts and the billing stand-in unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerGridTest {
    /**
     * Started fresh for each test on port 0, so the system picks a free port, and stopped in
     * tearDown.
     */
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a single test under one runner; nulling them makes the helper open
        // a new store instead of reusing the previous test's database.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        AdCache.instance = null;
        // Clears ad loads queued by an earlier test so they cannot finish into this test's grid
        // and change whether the ad row appears.
        AdLoader2.pendingLoads.clear();
        context = RuntimeEnvironment.getApplication();
        server = ContentServer.start(0);
        // Set before any activity is built, so the screens under test talk to the local server on
        // the port it actually received.
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // Fills the local store with the bundled prayers before any screen queries it. The grid
        // below expects these sets to give 25 topics.
        for (int xml : new int[]{R.xml.e, R.xml.f, R.xml.g}) {
            BibleDbHelper.getPrayerDao().importFromXml(context, xml);
        }
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        server.stop(0);
        System.clearProperty("devotion.api.url");
        // Recorded purchases are static, so one bought in the paid-topic test would otherwise
        // unlock paid topics in every later test.
        BillingClient.clearRecordedPurchases();
    }

    /**
     * Polls up to 500 rounds. Each round moves the main looper's clock 50 ms and sleeps 10 ms of
     * real time, so background network threads can post their results. Worst case is about 5 s of
     * real time and 25 s of looper time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Also lets the main looper's clock reach what was posted with a delay (the ad row).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A RecyclerView binds no holders until it is measured and laid out, and
     * findViewHolderForAdapterPosition returns null for unbound rows. An exact 1080 by 20000 pixel
     * size is tall enough that every row of the grid gets a holder.
     */
    private static RecyclerView laidOut(PrayerCategoryGridActivity activity) {
        RecyclerView grid = activity.recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        return grid;
    }

    /** The grid row of a topic (header and ad row first). */
    private static View cell(PrayerCategoryGridActivity activity, int categoryId) {
        // Lays the grid out again on each call, so holders reflect the data after a click or a
        // restored purchase.
        RecyclerView grid = laidOut(activity);
        // The header is always at position 0. The ad row takes position 1 only once the adapter
        // holds an ad bean. With the ad loaded, the topic at list index 3 sits at adapter position
        // 5.
        int offset = activity.adapter.adBean == null ? 1 : 2;
        // Linear search by id through the loaded topics; an unknown id ends in an AssertionError.
        for (int i = 0; i < activity.categories.size(); i++) {
            if (activity.categories.get(i).getId() == categoryId) {
                return grid.findViewHolderForAdapterPosition(i + offset).itemView;
            }
        }
        throw new AssertionError("no topic " + categoryId);
    }

    private static PrayerCategoryGridActivity openGrid() throws InterruptedException {
        // setup() runs create, start and resume. The topic list and ad then load asynchronously,
        // hence the wait.
        PrayerCategoryGridActivity activity = Robolectric.buildActivity(PrayerCategoryGridActivity.class).setup().get();
        // Waiting for the ad as well fixes the row offset at 2 for every later cell lookup.
        waitFor(() -> activity.categories.size() == 25 && activity.adapter.adBean != null);
        return activity;
    }

    // Job 1: the topics with the server's counts, an ad row, and a free topic opening its prayers.
    @Test
    public void theGridShowsTheTopicsWithTheServersCountsAndAFreeTopicOpens() throws Exception {
        PrayerCategoryGridActivity activity = openGrid();
        RecyclerView grid = laidOut(activity);
        // The server counted 1040 prayers, 500 of them in Morning (id 9).
        assertEquals("1040", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.uv)).getText().toString());
        // The header at position 0 carries the server's total in view uv, and the ad row sits
        // directly under it.
        assertEquals(PrayerCategoryGridActivity.AdViewHolder.class, grid.findViewHolderForAdapterPosition(1).getClass());
        // The category cache reports 10 featured ids once the grid has loaded.
        assertEquals(10, PrayerCategoryCache.getInstance().featuredIds.size());
        // Topic 17 shows view o3 and topic 9 hides it. The paid-topic test relies on this pair: 17
        // is locked, 9 is free.
        assertEquals(View.VISIBLE, cell(activity, 17).findViewById(R.id.o3).getVisibility());
        assertEquals(View.GONE, cell(activity, 9).findViewById(R.id.o3).getVisibility());

        // A free topic starts the detail screen with extras from the grid's data: the id as a
        // string, the name, and the server's count of 500 as an int.
        cell(activity, 9).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrayerCategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("category_id"));
        assertEquals("Morning", detail.getStringExtra("category_name"));
        assertEquals(500, detail.getIntExtra("category_prayer_num", 0));

        // The ut menu item opens the reminder settings screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ut));
        assertEquals(ReminderSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // A paid topic asks for the upgrade while unpaid, and opens once a purchase is recorded.
    @Test
    public void aPaidTopicIsLockedUntilAPurchaseIsRecorded() throws Exception {
        PrayerCategoryGridActivity activity = openGrid();
        // While unpaid, tapping a locked topic starts the upgrade screen instead of the detail
        // screen.
        cell(activity, 17).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The purchase is recorded first, then restorePurchases makes the activity's lock
        // presenter query the billing client again.
        BillingClient.recordPurchase("upgrade.yearly");
        activity.lockPresenter.restorePurchases();
        waitFor(() -> !activity.premiumUnlocked);
        // After the restore, topic 17 loses its o3 view and a tap opens its detail with id "17".
        assertEquals(View.GONE, cell(activity, 17).findViewById(R.id.o3).getVisibility());
        cell(activity, 17).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrayerCategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("17", detail.getStringExtra("category_id"));
    }

    /** The carousel of the home screen, on a plain activity, showing the given cards. */
    private static View carouselCard(androidx.appcompat.app.AppCompatActivity activity, LockPresenter lock, CardModel card) {
        // The controller is built with the "verse" argument, a fresh lifecycle dispatcher and the
        // caller's lock presenter, then given a one-card list.
        CardPagerController controller = new CardPagerController(activity, "verse", new ActivityLifecycleDispatcher(), lock);
        ArrayList<CardModel> cards = new ArrayList<>();
        cards.add(card);
        controller.setCards(cards);
        // The carousel must be attached to the activity and the looper idled before the pager
        // creates its child. Child 0 is then the view of the only card.
        activity.setContentView(controller.carousel.root);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.carousel.pager.getChildAt(0);
    }

    // Job 4: a prayer card opens the prayer page with its one prayer; a paid one goes through the lock.
    @Test
    public void aPrayerCardOpensItsPrayerAndAPaidOneAsksForTheUpgrade() throws Exception {
        // A plain AppCompatActivity is enough to host the controller and to record the activities
        // it starts.
        androidx.appcompat.app.AppCompatActivity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // One lock presenter over the app's lock manager serves both the free and the paid card.
        LockPresenter lock = new LockPresenter(activity, "main", App.lockManager);
        PrayerCategoryCache cache = PrayerCategoryCache.getInstance();

        // Picks one of topic 9's imported prayers; its id is compared with the one the card passes
        // on.
        PrayerBean morning = BibleDbHelper.getPrayerDao().findRandomPrayer(9);
        View free = carouselCard(activity, lock, new PrayerCardModel(cache.getBeanById(9), morning));
        assertTrue(free instanceof PrayerSelectionCardView);
        assertEquals(View.GONE, free.findViewById(R.id.o3).getVisibility());
        ((PrayerSelectionCardView) free).root.performClick();
        // A free card opens the prayer page with a list holding only this prayer, and "navigation"
        // as its origin.
        Intent prayer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrayerDetailActivity.class.getName(), prayer.getComponent().getClassName());
        ArrayList<PrayerBean> prayers = prayer.getParcelableArrayListExtra("prayer_list");
        assertEquals(1, prayers.size());
        assertEquals(morning.getId(), prayers.get(0).getId());
        assertEquals("navigation", prayer.getStringExtra("from"));

        // Topic 17 gives a card whose o3 view is visible.
        View paid = carouselCard(activity, lock, new PrayerCardModel(cache.getBeanById(17), BibleDbHelper.getPrayerDao().findRandomPrayer(17)));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.o3).getVisibility());
        ((PrayerSelectionCardView) paid).root.performClick();
        // The paid card starts the upgrade screen. The assertNull that follows shows no prayer
        // page was started after it.
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Job 4: a verse card opens the daily verse's page.
    @Test
    public void aVerseCardOpensTheDailyVerse() throws Exception {
        androidx.appcompat.app.AppCompatActivity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Fetches the verse list from the local server through the app's own service,
        // synchronously on the test thread; the first entry becomes the card.
        VerseCardModel card = new VerseCardModel(BaseRetrofit.getVerseService().getVerseListNew("", "20240306").execute()
                .body().getData().getLists().get(0));
        View view = carouselCard(activity, new LockPresenter(activity, "main", App.lockManager), card);
        assertTrue(view instanceof VerseSelectionCardView);
        assertEquals(card.verse.getQuote(), ((VerseSelectionCardView) view).quoteView.getText().toString());

        ((VerseSelectionCardView) view).root.performClick();
        // The card opens the daily verse screen, passing the verse id as the int extra devotion_id
        // and "navigation" as its origin.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDailyVerseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(card.verse.getId(), detail.getIntExtra("devotion_id", 0));
        assertEquals("navigation", detail.getStringExtra("from"));
    }
}
