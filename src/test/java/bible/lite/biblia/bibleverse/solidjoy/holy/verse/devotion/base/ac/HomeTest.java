/*
 * Runs the launch path and home screen end to end under Robolectric, against a local HttpServer
 * whose port is passed to the app through the devotion.api.url system property. Tests start
 * WelcomeActivity with the launcher's intent, take the activity it starts, and build
 * NewMainActivity from that intent. Each home controller is kept in homes so tearDown can destroy
 * it. waitFor advances the main looper's clock while background loads post back, and most checks
 * read the feed adapter's itemTypes list, whose integer types give the order of header, section,
 * devotion and loading rows.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.cache.AdCache;
import ad.manager.AdLoader2;
import app.ads.nativead.AdVisibilityBus;
import app.devotion.feed.DevotionAdapter;
import app.devotion.feed.DevotionFeedAdapter;
import app.devotion.ui2.AdBannerHolder;
import app.prefs.AppPrefs;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import app.tracking.state.InstallState;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import io.pritador.daily_devotion.R;
import reader.launch.core.ReaderIntents;

/**
 * The start: the launcher as Android starts it, the home feed from the content server stand-in,
 * its header, drawer, menu, ad and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HttpServer server;
    private Context context;
    /**
     * Every home built through home() is recorded here so tearDown can take it through pause, stop
     * and destroy.
     */
    private final List<ActivityController<NewMainActivity>> homes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Singletons from an earlier test hold that test's database files and ads.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        // The ad cache, the pending loads and the visibility subject are static, so without this
        // reset one test's ad state would carry into the next test's home.
        AdCache.instance = null;
        AdLoader2.pendingLoads.clear();
        AdVisibilityBus.visibilitySubject.onNext(false);
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; the real port is read back from getAddress()
        // for the URL below.
        server = ContentServer.start(0);
        // The property carries the server's actual port so the app's requests reach this server;
        // tearDown clears it again.
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        // home stays registered on the event bus until destroyed
        for (ActivityController<NewMainActivity> home : homes) {
            // Homes a test already removed and destroyed itself are no longer in the list, so none
            // is destroyed twice.
            home.pause().stop().destroy();
        }
        // stop(0) closes the server at once, without waiting for exchanges still in flight.
        server.stop(0);
        System.clearProperty("devotion.api.url");
    }

    /** Runs the main looper, its clock moving on, until what the other threads post has arrived. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms of looper time plus 10 ms of real sleep: about 15 s of
        // virtual clock and 3 s of real time, so timed posts such as delayed reloads also come
        // due; the final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The intent the device's launcher sends. */
    private Intent launcherIntent() {
        // Resolves whichever activity the manifest declares for the launcher, so the test starts
        // the same screen a device would.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the launch screen with an intent and answers the screen it opens. */
    private static Intent launch(Intent intent) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // The welcome screen starts home only after its own work, so the test polls with peek,
        // which leaves the intent in place, and takes it only afterwards.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // only a way in: Back and Exit on home leave the app
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    private NewMainActivity home(Intent intent) {
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class, intent).setup();
        // Recording the controller before returning lets tearDown destroy this home even when the
        // test fails.
        homes.add(home);
        return home.get();
    }

    /** Home as a plain launch opens it, with its devotions loaded. */
    private NewMainActivity loadedHome() throws Exception {
        NewMainActivity home = home(launch(launcherIntent()));
        // Type 301 is the row the greying test reads as feed.devotions.get(0), so its presence
        // means the devotions have arrived and not just the header.
        waitFor(() -> home.getFeedAdapter().itemTypes.contains(301));
        return home;
    }

    // Job 1 and 2: the launcher imports the prayers, opens home, and home fills its feed.
    @Test
    public void theLaunchReachesHomeWithTheFeedFilledFromTheServer() throws Exception {
        Intent next = launch(launcherIntent());
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // A default of true makes the check fail when the extra is missing, instead of passing on
        // the default.
        assertFalse(next.getBooleanExtra("fromAppOpenAd", true));
        assertTrue(AppPrefs.getBoolean(context.getString(R.string.tr), false));

        NewMainActivity home = home(next);
        DevotionFeedAdapter feed = home.getFeedAdapter();
        // header, prayers, verses, devotions in their order; the loading row last
        waitFor(() -> feed.itemTypes.containsAll(Arrays.asList(101, 102, 200, 201, 300, 301)));
        assertEquals(Integer.valueOf(100), feed.itemTypes.get(0));
        // 9999 must be the very last type, so every content row is placed before the loading row.
        assertEquals(Integer.valueOf(9999), feed.itemTypes.get(feed.itemTypes.size() - 1));
        // Titles are collected from the same data file the server serves, so every devotion in the
        // feed must come from the server's response.
        Set<String> served = new HashSet<>();
        for (JsonElement d : JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/contentserver/data/devotions.json")))).getAsJsonArray()) {
            served.add(d.getAsJsonObject().get("title").getAsString());
        }
        for (DevotionBean bean : feed.devotions) {
            assertTrue(bean.getTitle(), served.contains(bean.getTitle()));
        }
        // A non-null carousel root shows that the prayer section built its carousel view.
        assertFalse(feed.prayerSource.carousel.root == null);
    }

    // Job 2: once home has been left, the next launch's home shows the banner row.
    @Test
    public void aReturningUsersHomeShowsTheBannerRow() throws Exception {
        NewMainActivity first = loadedHome();
        pressBack(first);
        // Removing the first home from homes before destroying it keeps tearDown from destroying
        // it again.
        homes.remove(0).pause().stop().destroy();

        NewMainActivity home = loadedHome();
        DevotionFeedAdapter feed = home.getFeedAdapter();
        // The banner row may be added after the devotions, so the test waits for type 103
        // separately.
        waitFor(() -> feed.itemTypes.contains(103));
        int position = feed.itemTypes.indexOf(103);
        // RecyclerView creates holders only for laid-out positions, so the test scrolls first and
        // then polls until the holder exists.
        home.recyclerView.scrollToPosition(position);
        waitFor(() -> home.recyclerView.findViewHolderForAdapterPosition(position) != null);
        AdBannerHolder banner = (AdBannerHolder) home.recyclerView.findViewHolderForAdapterPosition(position);
        // A child inside adContainer shows that an ad view was added, not just an empty banner
        // row.
        assertTrue(banner.adContainer.getChildCount() > 0);
    }

    // Job 2: a devotion opened from the feed is marked read and its row greyed.
    @Test
    public void aDevotionOpenedFromTheFeedIsGreyed() throws Exception {
        NewMainActivity home = loadedHome();
        DevotionFeedAdapter feed = home.getFeedAdapter();
        int position = feed.itemTypes.indexOf(301);
        home.recyclerView.scrollToPosition(position);
        waitFor(() -> home.recyclerView.findViewHolderForAdapterPosition(position) != null);
        View row = home.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        TextView title = row.findViewById(R.id.title);
        assertEquals(context.getColor(R.color.ao), title.getCurrentTextColor());

        // The click goes to the R.id.gt view inside the row, not the item view; the intent
        // carrying the first devotion's id ties the 301 row to feed.devotions.get(0).
        row.findViewById(R.id.gt).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DevotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(feed.devotions.get(0).getId(), detail.getIntExtra("devotion_id", 0));
        // The holder is looked up again on each poll, since a rebind after the read mark may use a
        // different holder than row.
        waitFor(() -> ((TextView) home.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.title)).getCurrentTextColor() == context.getColor(R.color.av));
    }

    // Job 2: a pull restarts the loaders a second later; they pick up what changed meanwhile.
    @Test
    public void pullToRefreshReloadsTheFeed() throws Exception {
        NewMainActivity home = loadedHome();
        DevotionFeedAdapter feed = home.getFeedAdapter();
        // Index 1 picks a devotion the feed has not yet marked read.
        int id = feed.devotions.get(1).getId();
        assertFalse(feed.readIds.contains(id));
        // read meanwhile, e.g. from the all-devotions list
        DevotionHelper.getRepository().markDevotion(id, true);

        // The listener is called directly, as a pull would call it; 900 ms of looper time is short
        // of the one-second delay named above, so readIds must still lack the id.
        home.getRefreshListener().onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(feed.readIds.contains(id));
        // More looper time lets the delayed reload run; it must pick up the read mark and refill
        // the devotions list.
        waitFor(() -> feed.readIds.contains(id) && feed.devotions.size() > 1);
        assertFalse(home.swipeRefresh.isRefreshing());
    }

    // Job 2: a pull reads the stored devotions, now one fewer and one without its picture.
    @Test
    public void aPullWithFewerDevotionsDropsTheLastRowAndAPictureLessRowShowsNone() throws Exception {
        NewMainActivity home = loadedHome();
        DevotionFeedAdapter feed = home.getFeedAdapter();
        // devotion 8, a compact row
        int position = feed.itemTypes.indexOf(302);
        home.recyclerView.scrollToPosition(position);
        // The test waits for a loaded drawable first, so the later null check shows a removal and
        // not an image that never loaded.
        waitFor(() -> picture(home, position) != null && picture(home, position).getDrawable() != null);
        ContentValues noPicture = new ContentValues();
        noPicture.putNull("imageUrl");
        // The edits go straight to the Devotion table under the running home, so only a reload can
        // reflect them.
        BibleDbHelper.getInstance().getWritableDatabase().update("Devotion", noPicture, "id = 8", null);
        BibleDbHelper.getInstance().getWritableDatabase().delete("Devotion", "id = 5", null);

        home.getRefreshListener().onRefresh();
        // One devotion is deleted, leaving four, so the reloaded list must shrink to 4 and the
        // refresh indicator must stop.
        waitFor(() -> feed.devotions.size() == 4 && !home.swipeRefresh.isRefreshing());
        // The second-to-last type, just above the trailing 9999 loading row, must be 304 after the
        // list shrinks.
        assertEquals(Integer.valueOf(304), feed.itemTypes.get(feed.itemTypes.size() - 2));
        // The holder at the same position must lose its drawable once it is bound to the row whose
        // imageUrl is now null.
        waitFor(() -> picture(home, position).getDrawable() == null);
    }

    private static ImageView picture(NewMainActivity home, int position) {
        RecyclerView.ViewHolder row = home.recyclerView.findViewHolderForAdapterPosition(position);
        // This returns null while no holder exists yet, so callers can poll with it before
        // scrolling has finished.
        return row == null ? null : row.itemView.findViewById(R.id.image);
    }

    // Job 3: scrolled past the header, the four shortcut icons take its place; one opens the prayers.
    @Test
    public void scrollingSwapsTheHeaderForTheShortcutIcons() throws Exception {
        NewMainActivity home = loadedHome();
        assertEquals(View.GONE, home.bottomSection.getVisibility());
        // A 3000 px scroll takes the list far past its top, which must hide topSection and show
        // bottomSection.
        home.recyclerView.scrollBy(0, 3000);
        waitFor(() -> home.bottomSection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.topSection.getVisibility());

        home.prayerIcon.performClick();
        assertEquals(PrayerCategoryGridActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 4: a launch from the daily-verse notification (id 111) opens that verse.
    @Test
    public void aNotificationLaunchOpensTheVerseDetail() throws Exception {
        Intent next = launch(launcherIntent().putExtra("from", "notification")
                .putExtra("notification_id", 111).putExtra("devotion_id", 110));
        NewMainActivity home = home(next);
        // Home opens the verse detail itself during setup, from the notification extras the
        // welcome screen passed on, with no user action.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewDailyVerseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(110, detail.getIntExtra("devotion_id", 0));
        assertEquals("notification", detail.getStringExtra("from"));

        NewDailyVerseDetailActivity verse = Robolectric.buildActivity(NewDailyVerseDetailActivity.class, detail).setup().get();
        // Non-empty content text shows that the verse with id 110 was loaded from the server.
        waitFor(() -> verse.contentText.getText().length() > 0);
    }

    // Job 5: a plain launch with no app-open ad brings the full-screen ad; closing it shows the
    // snackbar, with the defaults' free-trial offer for an unpaid user; its tap starts the trial.
    @Test
    public void theHomeAdClosesToTheUpgradeSnackbar() throws Exception {
        NewMainActivity home = home(launch(launcherIntent()));
        waitFor(() -> home.getAdView() != null);
        // The ad view appears asynchronously and must be a direct child of adContainer.
        assertEquals(home.adContainer, home.getAdView().getParent());

        // Clicking R.id.ci closes the ad; the snackbar's R.id.z9 title is then looked up in the
        // decor view, because it is not a child of the activity's layout.
        home.getAdView().findViewById(R.id.ci).performClick();
        waitFor(() -> home.getAdView() == null && home.getWindow().getDecorView().findViewById(R.id.z9) != null);
        TextView title = home.getWindow().getDecorView().findViewById(R.id.z9);
        assertEquals(context.getString(R.string.ws), title.getText().toString());
        ((View) title.getParent()).performClick();
        assertEquals("upgrade.yearly.freetry1", BillingClient.getLastFlowSku());
    }

    // Job 6: the menu and a drawer row open their screens.
    @Test
    public void theMenuAndADrawerRowOpenTheirScreens() throws Exception {
        NewMainActivity home = loadedHome();
        // clickMenuItem returns true only when the options menu handled R.id.pf.
        assertTrue(shadowOf(home).clickMenuItem(R.id.pf));
        Intent upgrade = shadowOf(home).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

        home.menuIcon.performClick();
        // Without stepping the slide the drawer never reaches its open state, so isDrawerOpen
        // would stay false.
        slideDrawer(home);
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The settings row starts SettingsActivity and closes the drawer, which needs a second
        // stepped slide before isDrawerOpen turns false.
        home.findViewById(R.id.ye).performClick();
        slideDrawer(home);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Robolectric draws no frames: the drawer's slide is stepped here as drawing would step it. */
    private static void slideDrawer(NewMainActivity home) {
        // 100 steps of 16 ms give about 1.6 s of looper time, with computeScroll advancing the
        // drawer's scroller once per step.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.drawerLayout.computeScroll();
        }
    }

    private static void pressBack(NewMainActivity home) {
        // Only the key-down event is sent, so home must act on ACTION_DOWN alone for the Back
        // tests to pass.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A plain launch's home shows its full-screen ad: the first Back closes it. */
    private static void closeTheAd(NewMainActivity home) throws InterruptedException {
        waitFor(() -> home.getAdView() != null);
        pressBack(home);
        // The test waits for the ad to go, so the next Back reaches home rather than the ad.
        waitFor(() -> home.getAdView() == null);
    }

    // Job 7: Back leaves at once when home was just opened, and through the exit page after a minute.
    @Test
    public void backFromHomeReachesTheExitPageOnceHomeWasOpenLongEnough() throws Exception {
        NewMainActivity fresh = loadedHome();
        closeTheAd(fresh);
        pressBack(fresh);
        // A home opened moments ago finishes on Back and starts nothing, not even the exit page.
        assertTrue(fresh.isFinishing());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        NewMainActivity home = loadedHome();
        closeTheAd(home);
        // The value under R.string.u_ is set to 61 seconds ago, past the one-minute mark, so this
        // Back starts ExitAppActivity with finish_page_type 1 instead of finishing.
        AppPrefs.putLong(home.getString(R.string.u_), System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(61));
        pressBack(home);
        assertFalse(home.isFinishing());
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitAppActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(1, exit.getIntExtra("finish_page_type", 0));

        // Job 8: the exit page's Exit reaches home over the event bus
        ExitAppActivity page = Robolectric.buildActivity(ExitAppActivity.class, exit).setup().get();
        page.findViewById(R.id.exit_button).performClick();
        assertTrue(page.isFinishing());
        // Home is still registered on the event bus, so the exit button's event finishes it along
        // with the page.
        assertTrue(home.isFinishing());
    }

    // Job 1: the app-open ad waits for an install older than three minutes and a plain launch.
    @Test
    public void theAppOpenAdIsSkippedForAFreshInstallAndANotificationLaunch() throws Exception {
        // With the install time left as it is, the first launch counts as fresh and gets no
        // app-open ad.
        Intent fresh = launch(launcherIntent());
        assertFalse(fresh.getBooleanExtra("fromAppOpenAd", true));

        // Moving the install time 10 minutes back passes the three-minute rule, so only the launch
        // source still decides.
        InstallState.installTimeMillis = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10);
        Intent fromNotification = launch(launcherIntent().putExtra("from", "notification").putExtra("notification_id", 111));
        assertFalse(fromNotification.getBooleanExtra("fromAppOpenAd", true));
        Intent plain = launch(launcherIntent());
        // A default of false makes this fail when the extra is absent, so only an explicit true
        // passes for the plain launch.
        assertTrue(plain.getBooleanExtra("fromAppOpenAd", false));
    }

    // The reader's popular devotions (DevotionAdapter): the server's list under the chapter, counted above it.
    @Test
    public void theReaderShowsThePopularDevotionsUnderTheChapter() throws Exception {
        NewReadingActivity reader = Robolectric.buildActivity(NewReadingActivity.class, ReaderIntents.createIntent()).setup().get();
        // The test waits on popularCountShown rather than the list, because the count text is set
        // only after the server's list has arrived.
        waitFor(() -> reader.popularCountShown);
        RecyclerView list = (RecyclerView) reader.highlightLayout;
        DevotionAdapter popular = (DevotionAdapter) list.getAdapter();
        // the title, the section header and one row a devotion
        assertEquals(popular.devotions.size() + 2, popular.getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        TextView first = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title);
        assertEquals(popular.devotions.get(0).getTitle(), first.getText().toString());
        // R.string.wn takes the count as a string argument; the text must match the size of the
        // adapter's list.
        assertEquals(context.getString(R.string.wn, String.valueOf(popular.devotions.size())),
                reader.popularCountView.getText().toString());
    }
}
