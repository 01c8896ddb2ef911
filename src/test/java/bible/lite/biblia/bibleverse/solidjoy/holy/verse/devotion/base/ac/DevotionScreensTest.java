/*
 * Exercises the devotion detail screens, the daily verse list and detail, the completion overlay,
 * the all-devotions list and the devotion sites screens under Robolectric against a local content
 * server. Each test resets the database, repository and ad singletons and the ad visibility
 * subject, then starts the server on a free port and publishes its URL in a system property;
 * tearDown undoes both. Expected data is fetched through the app's own Retrofit services
 * (newestDevotions, devotion, serverLikes), so ids and counts come from the server's data set.
 * Background results are awaited with waitFor, while idle and pressBack advance the main looper's
 * clock for delayed posts such as ad timers.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.fakes.RoboMenuItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.Completable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.cache.AdCache;
import ad.manager.AdLoader2;
import app.ads.nativead.AdVisibilityBus;
import app.analytics.Analytics;
import app.devotion.ui.MarkDevotionCompletable;
import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;
import app.storage.db.BibleDbHelper;
import bible.index.DateUtils2;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionSitesResponse;
import io.pritador.daily_devotion.R;

/**
 * The devotion and daily-verse screens, the completion overlay, the all-devotions list and the
 * devotion sites, started as the app starts them, with the content server stand-in serving.
 */
@RunWith(RobolectricTestRunner.class)
public class DevotionScreensTest {
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Singletons from an earlier test hold that test's database files.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        // Ads loaded and shown in an earlier test are cached statically.
        AdCache.instance = null;
        // The pending-load list is static; clearing it starts the test with no loads left in
        // flight from an earlier test.
        AdLoader2.pendingLoads.clear();
        // Sends false through the static subject so that listeners start from the not-visible
        // state.
        AdVisibilityBus.visibilitySubject.onNext(false);
        context = RuntimeEnvironment.getApplication();
        startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("devotion.api.url");
    }

    private void startServer() throws Exception {
        server = ContentServer.start(0);
        // The app reads the base URL from this property, so it has to be set again each time the
        // server restarts on a new port.
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Runs the main looper until what the network threads post back has arrived. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long millis) {
        // idleFor advances the looper's clock so that delayed posts within the span run; a plain
        // idle runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The hardware Back key, pressed and released. */
    private static void pressBack(android.app.Activity activity) {
        // Both key events are sent because Android's default Activity acts on Back at key up,
        // after the key down was tracked; the 100 ms idle lets any posted reaction run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    private static BookRepository repository() {
        return DevotionHelper.getRepository();
    }

    /** The newest devotions of all sites, as the home feed gets them. */
    private static List<DevotionBean> newestDevotions() throws Exception {
        // The request runs synchronously on the test thread, so the server must be up when this is
        // called.
        return BaseRetrofit.getDevotionService().getHomeDevotionList(null).execute().body().getData().getLists();
    }

    private static DevotionBean devotion(int id) throws Exception {
        for (DevotionBean bean : newestDevotions()) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        // Failing with the id when it is absent keeps a changed data set from showing up later as
        // an unrelated null.
        throw new AssertionError("no devotion " + id);
    }

    /** The likes the server has counted for the verse of a date. */
    private static int serverLikes(String date) {
        try {
            // The verse list for the date is fetched synchronously, and the like count of its
            // first entry is returned.
            return BaseRetrofit.getVerseService().getVerseListNew("", date).execute().body().getData().getLists().get(0).getLike();
        } catch (java.io.IOException e) {
            // The checked exception becomes an assertion error so the helper can be used inside
            // waitFor lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // Job 1: a devotion with its own content opens natively.
    @Test
    public void aDevotionWithContentOpensNativelyAndAmenShowsTheOverlay() throws Exception {
        // createIntent picks the activity from the devotion: one with its own content goes to the
        // native screen, as the component check shows.
        Intent intent = DevotionDetailWebActivity.createIntent(context, devotion(9), "main");
        assertEquals(DevotionDetailActivity.class.getName(), intent.getComponent().getClassName());
        DevotionDetailActivity activity = Robolectric.buildActivity(DevotionDetailActivity.class, intent).setup().get();
        // The progress bar going away marks the end of the load posted back from the network
        // thread.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);

        assertEquals("The Vine", activity.titleText.getText().toString());
        assertEquals("by Anna Reed, Morning Light", activity.authorText.getText().toString());
        assertTrue(activity.contentText.getText().length() > 0);
        assertEquals(View.VISIBLE, activity.prayerContainer.getVisibility());
        // The view is kept locally (once) and counted as the day's devotion.
        assertTrue(repository().getReadIdsOfSite("Morning Light").contains(9));
        assertEquals(1, repository().getDevotionCount());

        // The Amen button opens the completion overlay, whose button shows the dk string.
        activity.actionButton.performClick();
        assertTrue(activity.detailPresenter.view.isVisible());
        assertEquals(context.getString(R.string.dk), activity.detailPresenter.view.completeButton.getText().toString());
    }

    // Job 2: a devotion without its own content opens as its web page.
    @Test
    public void aWebDevotionTogglesItsFavoriteAndShares() throws Exception {
        DevotionBean bean = devotion(7);
        // Devotion 7 has no content of its own, so the same factory picks the web activity, which
        // loads the devotion's link.
        Intent intent = DevotionDetailWebActivity.createIntent(context, bean, "main");
        assertEquals(DevotionDetailWebActivity.class.getName(), intent.getComponent().getClassName());
        DevotionDetailWebActivity activity = Robolectric.buildActivity(DevotionDetailWebActivity.class, intent).setup().get();
        assertEquals(bean.getLinkUrl(), shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Be Still", activity.titleView.getText().toString());

        // The favorite item toggles: the first selection stores the pair (1, 7) and changes the
        // title to wv, and the second removes the pair and changes it back to ax.
        android.view.MenuItem favorite = shadowOf(activity).getOptionsMenu().findItem(R.id.jh);
        activity.onOptionsItemSelected(favorite);
        assertTrue(repository().isFavorite(1, 7));
        assertEquals(context.getString(R.string.wv), favorite.getTitle().toString());
        activity.onOptionsItemSelected(favorite);
        assertFalse(repository().isFavorite(1, 7));
        assertEquals(context.getString(R.string.ax), favorite.getTitle().toString());

        // Share is selected through a RoboMenuItem that has only its id set.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.yj));
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser wrapping the share intent, so the text sits in the inner
        // EXTRA_INTENT.
        String shared = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Be Still\n" + bean.getShareLink()));
    }

    // Job 2: the page reused for another devotion favorites that one, though the last was a favorite.
    @Test
    public void aWebPageReusedForAnotherDevotionFavoritesThatOne() throws Exception {
        ActivityController<DevotionDetailWebActivity> page = Robolectric.buildActivity(DevotionDetailWebActivity.class,
                DevotionDetailWebActivity.createIntent(context, devotion(7), "main")).setup();
        page.get().onOptionsItemSelected(shadowOf(page.get()).getOptionsMenu().findItem(R.id.jh));
        assertTrue(repository().isFavorite(1, 7));

        // newIntent delivers a second devotion to the same activity, through an intent built by
        // hand with the devotion_bean extra.
        page.newIntent(new Intent(context, DevotionDetailWebActivity.class).putExtra("devotion_bean", devotion(6)));
        idle(100);
        // The favorite must toggle devotion 6 from that devotion's own state, instead of turning
        // off because devotion 7 was a favorite.
        page.get().onOptionsItemSelected(shadowOf(page.get()).getOptionsMenu().findItem(R.id.jh));
        assertTrue(repository().isFavorite(1, 6));
    }

    // Job 2: Back walks the page history, then the ads, then closes.
    @Test
    public void backOnTheWebPageWalksItsHistoryThenTheAdsThenCloses() throws Exception {
        DevotionBean bean = devotion(7);
        DevotionDetailWebActivity activity = Robolectric.buildActivity(DevotionDetailWebActivity.class,
                DevotionDetailWebActivity.createIntent(context, bean, "main")).setup().get();
        // A link on the page was followed.
        shadowOf(activity.webView).pushEntryToHistory(bean.getLinkUrl());
        shadowOf(activity.webView).pushEntryToHistory(bean.getLinkUrl() + "#more");
        // A second of looper time lets the popup ad load and show, which the Back sequence below
        // depends on.
        idle(1000);

        // With two history entries, the first Back goes back once in the web view instead of
        // closing.
        pressBack(activity);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The popup ad was shown as soon as it loaded: Back closes it first.
        assertTrue(activity.adManager.popupView.popupRoot != null);
        pressBack(activity);
        assertTrue(activity.adManager.popupView.popupRoot == null);
        assertFalse(activity.isFinishing());
        // Then the "back_full" native ad is shown, and the next Back closes the page.
        pressBack(activity);
        assertTrue(activity.interstitialAd.hasView());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    // Job 3: the daily verses, newest first, a page at a time backwards by date.
    @Test
    public void theDailyVersesPageBackwardsByDateAndALikeIsCountedOnce() throws Exception {
        DailyVerseListActivity activity = Robolectric.buildActivity(DailyVerseListActivity.class).setup().get();
        waitFor(() -> activity.verses.size() == 5);
        assertEquals("20240306", activity.verses.get(0).getDate());
        // nextDate is the date of the first verse on the next older page, which load more
        // continues from; each page holds five verses.
        assertEquals("20240301", activity.nextDate);

        activity.refreshLayout.startLoadMore();
        waitFor(() -> activity.verses.size() == 10);
        assertEquals("20240301", activity.verses.get(5).getDate());
        assertEquals("20240226", activity.verses.get(9).getDate());

        View row = activity.adapter.getView(0, null, activity.listView);
        DailyVerseListActivity.ViewHolder holder = (DailyVerseListActivity.ViewHolder) row.getTag();
        assertEquals("Today", holder.dayLabel.getText().toString());
        // Two taps leave a single like: the count reads one above the server's four, so a tap on a
        // verse already liked does nothing.
        holder.likeButton.performClick();
        holder.likeButton.performClick();
        assertEquals("5", holder.likeCountView.getText().toString());
        waitFor(() -> repository().getLikedDates().contains("20240306"));
        // The server counted the like once, keyed by the verse's date.
        waitFor(() -> serverLikes("20240306") > 4);
        // Waits past the first increase so that a second, late request would be counted before the
        // exact check.
        Thread.sleep(200);
        assertEquals(5, serverLikes("20240306"));

        holder.cardView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDailyVerseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card opens the verse detail by the verse's id and passes list as its origin.
        assertEquals(112, detail.getIntExtra("devotion_id", 0));
        assertEquals("list", detail.getStringExtra("from"));
    }

    // Job 4: a daily verse read natively; its Amen shows the overlay and Complete leads to the list.
    @Test
    public void aDailyVerseShowsItsDetailAndCompletesToTheList() throws Exception {
        Intent intent = NewDailyVerseDetailActivity.createIntent(context, 110, "quote", "refer", null, "navigation");
        NewDailyVerseDetailActivity activity = Robolectric.buildActivity(NewDailyVerseDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        assertTrue(activity.contentText.getText().length() > 0);
        // Opening a verse on a fresh database brings the read time to one.
        assertEquals(1, repository().getReadTime());

        activity.amenButton.performClick();
        assertTrue(activity.completePresenter.view.isVisible());
        assertEquals(7, activity.completePresenter.session.type);
        assertEquals(context.getString(R.string.np), activity.completePresenter.view.completeButton.getText().toString());

        // Calling onComplete directly runs the Complete action, which opens the verse list and
        // finishes this screen.
        activity.onComplete();
        assertEquals(DailyVerseListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // Job 5: the overlay's types, its intro lock, donate, thanks and hide.
    @Test
    public void theOverlayShowsEachTypeAndLocksItsButtonsDuringTheIntro() throws Exception {
        Intent intent = DevotionDetailWebActivity.createIntent(context, devotion(9), "main");
        DevotionDetailActivity activity = Robolectric.buildActivity(DevotionDetailActivity.class, intent).setup().get();
        app.complete.ui.CompletePresenter overlay = activity.detailPresenter;

        // Type 2 with a title and progress 40 sets both on the overlay; the space in the title
        // becomes a no-break space.
        overlay.show(2, "John 3", 40);
        assertEquals("John\u00a03", text(overlay.view.titleText));
        assertEquals(40, overlay.view.progressBar.getProgress());
        // The intro runs: Back is swallowed and Complete does nothing.
        assertTrue(overlay.handleBackPress());
        overlay.view.completeButton.performClick();
        assertFalse(activity.isFinishing());
        // 3.5 s of looper time takes the intro to its end, after which the overlay is clickable
        // and shows its progress.
        idle(3500);
        assertTrue(overlay.view.clickable);
        assertEquals(View.VISIBLE, overlay.view.progressBar.getVisibility());
        // The intro ends with the overlay's popup ad, which Back closes first.
        assertTrue(overlay.session.primaryAd.popupView.popupRoot != null);
        assertTrue(overlay.handleBackPress());
        assertTrue(overlay.session.primaryAd.popupView.popupRoot == null);
        assertTrue(overlay.view.isVisible());

        overlay.view.actionText.performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

        // A start time stored 45 minutes ago makes the type 1 title read 45 mins: (now - start) /
        // 60000 = 45.
        app.prefs.AppPrefs.putLong(context.getString(R.string.u_), System.currentTimeMillis() - 45 * 60000L);
        overlay.show(1, null, -1);
        assertEquals("You spent 45 mins with God", text(overlay.view.titleText));
        assertTrue(overlay.view.clickable);

        // Each show replaces the complete-button label of the type shown before it.
        overlay.show(3, null, -1);
        assertEquals(context.getString(R.string.pl), text(overlay.view.completeButton));
        overlay.show(5, null, -1);
        assertEquals(context.getString(R.string.no), text(overlay.view.completeButton));

        // The thanks button still finishes the activity after the overlay is hidden.
        overlay.hide();
        assertFalse(overlay.view.isVisible());
        overlay.view.thanksButton.performClick();
        assertTrue(activity.isFinishing());
    }

    // Job 1: with the overlay hidden, the first Back shows the back ad over the page; the next leaves.
    @Test
    public void theFirstBackOnADevotionShowsTheBackAdThenBackLeaves() throws Exception {
        Intent intent = DevotionDetailWebActivity.createIntent(context, devotion(9), "main");
        DevotionDetailActivity activity = Robolectric.buildActivity(DevotionDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        // Lets the back ad load before Back is pressed.
        idle(1000);

        pressBack(activity);
        // The back ad lives in the session's secondary ad container; its view must be on screen
        // after the first Back.
        app.ads.nativead.AdContainer ad = activity.detailPresenter.session.secondaryAd.container;
        assertTrue(ad.adView != null && ad.adView.isShown());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    // Job 6: all devotions of the followed sites, paged by the last id.
    @Test
    public void allDevotionsPageByTheLastIdAndOpenTheDevotion() throws Exception {
        // Setting is_recommend_devotion_site to false skips the site guide, which would otherwise
        // finish this activity, as theFirstRunPicksTheSitesToFollow shows.
        context.getSharedPreferences("bibble", Context.MODE_PRIVATE).edit().putBoolean("is_recommend_devotion_site", false).commit();
        DevotionAllListActivity activity = Robolectric.buildActivity(DevotionAllListActivity.class).setup().get();
        waitFor(() -> !activity.isLoading);
        assertEquals(5, activity.devotions.size());
        assertEquals(9, activity.devotions.get(0).getId());
        // lastId, kept as a string, is where the next page continues from.
        assertEquals("5", activity.lastId);

        activity.refreshLayout.startLoadMore();
        waitFor(() -> !activity.isLoading);
        // Load more adds four devotions, so nine are held and the first new one, id 4, sits at
        // index 5.
        assertEquals(9, activity.devotions.size());
        assertEquals(4, activity.devotions.get(5).getId());

        // Opening from the list records today's read id by itself, before the page records the
        // site and the daily count.
        activity.openDevotion(activity.devotions.get(2));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevotionDetailWebActivity.class.getName(), opened.getComponent().getClassName());
        waitFor(() -> repository().getReadIds(DateUtils2.formatDate(System.currentTimeMillis())).contains(7));

        // The page records the devotion whole: its site, and the day's devotion task.
        Robolectric.buildActivity(DevotionDetailWebActivity.class, opened).setup();
        assertTrue(repository().getReadIdsOfSite("Quiet Waters").contains(7));
        assertEquals(1, repository().getDevotionCount());
        DevotionSitesDetailActivity site = Robolectric.buildActivity(DevotionSitesDetailActivity.class,
                siteIntent(context, 2, "Quiet Waters")).setup().get();
        // The site detail reads the same store, so devotion 7 shows as read there.
        waitFor(() -> !site.loading && site.devotions.size() > 0);
        assertTrue(site.readIds.contains(7));
    }

    // Job 7: offline, the sites list shows its error; a pull once back online shows the sites alone.
    @Test
    public void aGoodReloadOfTheSitesHidesTheirError() throws Exception {
        // With the server stopped, the sites screen can only show its empty container.
        server.stop(0);
        DevotionSitesActivity sites = Robolectric.buildActivity(DevotionSitesActivity.class).setup().get();
        waitFor(() -> sites.emptyContainer.getVisibility() == View.VISIBLE);

        // The restarted server has a new port, and startServer sets the property again.
        startServer();
        sites.refreshLayout.startRefresh();
        // Waiting on a non-null adapter waits for the reload's answer to arrive.
        waitFor(() -> sites.adapter != null);
        assertEquals(View.GONE, sites.emptyContainer.getVisibility());
        assertEquals(3, sites.adapter.getItemCount());
    }

    // Job 7: a pull reloads the sites apart from the list on screen, which the main thread alone changes.
    @Test
    public void aPullReloadsTheSitesApartFromTheListOnScreen() throws Exception {
        DevotionSitesActivity sites = Robolectric.buildActivity(DevotionSitesActivity.class).setup().get();
        waitFor(() -> sites.adapter != null);
        sites.refreshLayout.startRefresh();
        // the reload's request is answered on its own thread meanwhile
        Thread.sleep(500);
        // The main looper is not idled during the sleep, so the count is still zero: the answer is
        // not written into the list from the request's thread.
        assertEquals(0, sites.adapter.getItemCount());
        waitFor(() -> sites.adapter.getItemCount() == 3);
    }

    // Job 7: the devotion sites: follow, open a site, its devotions, unfollow.
    @Test
    public void theSitesAreFollowedAndASiteListsItsDevotions() throws Exception {
        DevotionSitesActivity sites = Robolectric.buildActivity(DevotionSitesActivity.class).setup().get();
        waitFor(() -> sites.adapter != null);
        // The first run follows every site.
        assertEquals(3, repository().getSubscribedSites().size());
        assertEquals(3, sites.adapter.getItemCount());

        // Creating and binding a holder by hand gives row 0 without a layout pass.
        DevotionSitesActivity.SiteViewHolder holder = (DevotionSitesActivity.SiteViewHolder)
                sites.adapter.createViewHolder(sites.sitesList, 0);
        sites.adapter.bindViewHolder(holder, 0);
        assertEquals("Morning Light", holder.titleText.getText().toString());
        holder.imageContainer.performClick();
        Intent intent = shadowOf(sites).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("site_id", 0));
        assertTrue(intent.getBooleanExtra("site_subscribe", false));

        DevotionSitesDetailActivity detail = Robolectric.buildActivity(DevotionSitesDetailActivity.class, intent).setup().get();
        waitFor(() -> !detail.loading && detail.devotions.size() > 0);
        assertEquals(5, detail.devotions.size());
        assertEquals(9, detail.devotions.get(0).getId());
        // The last read ids record site 1 up to devotion 9, the newest one loaded.
        assertEquals("[{\"siteId\":1,\"lastId\":9}]", Analytics.getLastReadIds(detail));
        detail.refreshLayout.startLoadMore();
        waitFor(() -> !detail.loading && detail.devotions.size() == 6);
        assertEquals(1, detail.devotions.get(5).getId());

        // Unfollowing updates the store and changes the button label to a0c.
        detail.subscribeButton.performClick();
        assertFalse(repository().isSubscribed(1));
        assertEquals(context.getString(R.string.a0c), detail.subscribeButton.getText().toString());
        // The sites screen heard of it on the bus.
        assertFalse(sites.sites.get(2).subscribed);

        // Devotions of this site have their own content, so they open natively.
        View row = detail.devotionAdapter.getView(0, null, detail.listView);
        row.performClick();
        assertEquals(DevotionDetailActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 6 and 7: the first run picks sites before the list of all devotions.
    @Test
    public void theFirstRunPicksTheSitesToFollow() throws Exception {
        DevotionAllListActivity all = Robolectric.buildActivity(DevotionAllListActivity.class).setup().get();
        // Without a stored site choice, the list finishes itself and starts the guide.
        assertTrue(all.isFinishing());
        Intent guideIntent = shadowOf(all).getNextStartedActivity();
        DevotionSitesGuideActivity guide = Robolectric.buildActivity(DevotionSitesGuideActivity.class, guideIntent).setup().get();
        waitFor(() -> guide.siteChoices.size() == 3);

        // Position 1 is the second site, which the checks below show to be site id 2.
        guide.listView.performItemClick(guide.listView, 1, 0);
        guide.findViewById(R.id.devotion_guide_done).performClick();
        assertEquals(1, repository().getSubscribedSites().size());
        assertTrue(repository().isSubscribed(2));
        assertEquals(DevotionAllListActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The list now holds the followed site's devotions only.
        DevotionAllListActivity list = Robolectric.buildActivity(DevotionAllListActivity.class).setup().get();
        waitFor(() -> !list.isLoading);
        // Only two devotions belong to site 2.
        assertEquals(2, list.devotions.size());
        assertEquals(2, list.devotions.get(0).getSiteId());
    }

    private static Intent siteIntent(Context context, int siteId, String name) {
        return new Intent(context, DevotionSitesDetailActivity.class).putExtra("site_id", siteId)
                .putExtra("site_name", name).putExtra("site_subscribe", true);
    }

    /** The server's data without one devotion, as it was before that devotion was published. */
    private static Path dataWithout(int devotionId) throws Exception {
        // The other data files are copied unchanged into a temporary directory, and devotions.json
        // is rewritten without the given id, so a server can be started from that directory.
        Path dir = Files.createTempDirectory("content");
        Path data = Paths.get(ContentServer.DEFAULT_DATA_DIR);
        for (String name : new String[]{"sites.json", "prayers.json", "verses.json"}) {
            Files.copy(data.resolve(name), dir.resolve(name));
        }
        // Parsing the whole file and filtering on each object's id keeps every other devotion as
        // it was.
        JsonArray devotions = JsonParser.parseString(Files.readString(data.resolve("devotions.json"))).getAsJsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement d : devotions) {
            if (d.getAsJsonObject().get("id").getAsInt() != devotionId) {
                kept.add(d);
            }
        }
        Files.writeString(dir.resolve("devotions.json"), kept.toString());
        return dir;
    }

    @Test
    public void aSiteRefreshAfterAnOfflineStartLoadsTheFirstPageThenNewerOnTopAndOlderWithoutRepeats() throws Exception {
        server.stop(0);
        DevotionSitesDetailActivity detail = Robolectric.buildActivity(DevotionSitesDetailActivity.class,
                siteIntent(context, 1, "Morning Light")).setup().get();
        waitFor(() -> !detail.loading && detail.emptyView.getVisibility() == View.VISIBLE);

        // Back online, before devotion 9 was published: a pull-down brings the first page.
        server = ContentServer.start(0, dataWithout(9));
        // The URL property is set by hand here because this server runs from the reduced data set
        // on its own port.
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        detail.refreshLayout.startRefresh();
        waitFor(() -> !detail.loading && detail.devotions.size() == 5);
        // Without devotion 9, the newest devotion on the first page is 8.
        assertEquals(8, detail.devotions.get(0).getId());
        assertEquals(View.GONE, detail.emptyView.getVisibility());

        server.stop(0);
        // Restarting with the full data brings devotion 9 back, and a pull must put it on top
        // without repeating the five already shown.
        startServer();
        detail.refreshLayout.startRefresh();
        waitFor(() -> !detail.loading && detail.devotions.size() == 6);
        assertEquals(9, detail.devotions.get(0).getId());
        assertEquals(8, detail.devotions.get(1).getId());

        // Nothing is older than the last one loaded, so more brings nothing again.
        detail.refreshLayout.startLoadMore();
        // The short idle lets the load-more request start before the wait for loading to clear.
        idle(200);
        waitFor(() -> !detail.loading);
        assertEquals(6, detail.devotions.size());
    }

    @Test
    public void theSitesRequestTellsTheServerWhatIsFollowedAndWhatWasRead() throws Exception {
        DevotionSitesActivity sites = Robolectric.buildActivity(DevotionSitesActivity.class).setup().get();
        waitFor(() -> sites.adapter != null);
        // Before site 1 is read, its updated flag is set and its follower count is the server's.
        assertTrue(sites.sites.get(0).data.getIsUpdated());
        assertEquals(1240, sites.sites.get(0).data.getSubscribe());

        // Opening site 1 records what was read; the next sites request carries that, and the
        // server's answer for the site changes.
        DevotionSitesDetailActivity detail = Robolectric.buildActivity(DevotionSitesDetailActivity.class,
                siteIntent(context, 1, "Morning Light")).setup().get();
        waitFor(() -> !detail.loading && detail.devotions.size() > 0);

        DevotionSitesActivity.SitesAdapter before = sites.adapter;
        sites.refreshLayout.startRefresh();
        // The refresh replaces the adapter, so waiting for a different instance waits for the new
        // answer.
        waitFor(() -> sites.adapter != before);
        DevotionSitesResponse.DataBean morningLight = sites.sites.get(0).data;
        assertEquals(1, morningLight.getId());
        // Read up to its newest, and now counted among the followers.
        assertFalse(morningLight.getIsUpdated());
        assertEquals(1241, morningLight.getSubscribe());
        assertTrue(sites.sites.get(1).data.getIsUpdated());
    }

    @Test
    public void aStoredLikeShowsAndTheSameDateIsNotLikedAgain() throws Exception {
        // A date stored as liked before the list opens makes its row show the liked icon.
        repository().addLikedDate("20240306");
        DailyVerseListActivity activity = Robolectric.buildActivity(DailyVerseListActivity.class).setup().get();
        waitFor(() -> activity.verses.size() == 5 && activity.favoriteDates.size() == 1);
        View row = activity.adapter.getView(0, null, activity.listView);
        DailyVerseListActivity.ViewHolder holder = (DailyVerseListActivity.ViewHolder) row.getTag();
        assertEquals(R.drawable.ot, shadowOf(holder.likeIcon.getDrawable()).getCreatedFromResId());

        // A tap on a verse already liked changes neither the count shown nor the server's count.
        holder.likeButton.performClick();
        assertEquals("4", holder.likeCountView.getText().toString());
        // Gives any late like request time to reach the server before its count is checked.
        Thread.sleep(300);
        assertEquals(4, serverLikes("20240306"));
    }

    @Test
    public void anOfflineDevotionShowsTheErrorAndRetryLoadsIt() throws Exception {
        server.stop(0);
        DevotionDetailActivity activity = Robolectric.buildActivity(DevotionDetailActivity.class,
                DevotionDetailActivity.createIntent(context, 9, "The Vine", null, "main")).setup().get();
        waitFor(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.contentLayout.getVisibility());

        startServer();
        // The re view retries the same devotion now that the server is back.
        activity.findViewById(R.id.re).performClick();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        assertTrue(activity.contentText.getText().length() > 0);
    }

    @Test
    public void aDevotionOpenedAgainAfterAFailedLoadShowsWithoutTheError() throws Exception {
        server.stop(0);
        ActivityController<DevotionDetailActivity> page = Robolectric.buildActivity(DevotionDetailActivity.class,
                DevotionDetailActivity.createIntent(context, 9, "The Vine", null, "main")).setup();
        waitFor(() -> page.get().errorLayout.getVisibility() == View.VISIBLE);

        startServer();
        // A new intent for another devotion on the same instance must clear the error state left
        // by the failed load.
        page.newIntent(DevotionDetailActivity.createIntent(context, 6, "Do Not Fear", null, "main"));
        waitFor(() -> page.get().progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.get().contentLayout.getVisibility());
        assertEquals(View.GONE, page.get().errorLayout.getVisibility());
    }

    @Test
    public void anOfflineListShowsTheErrorAndRetryLoadsTheFirstPage() throws Exception {
        // Skips the site guide, as in the paging test.
        context.getSharedPreferences("bibble", Context.MODE_PRIVATE).edit().putBoolean("is_recommend_devotion_site", false).commit();
        server.stop(0);
        DevotionAllListActivity activity = Robolectric.buildActivity(DevotionAllListActivity.class).setup().get();
        waitFor(() -> !activity.isLoading);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        startServer();
        activity.findViewById(R.id.re).performClick();
        waitFor(() -> !activity.isLoading);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(5, activity.devotions.size());
        assertEquals(9, activity.devotions.get(0).getId());
    }

    @Test
    public void markingADevotionReadCompletes() {
        // blockingAwait with a two-second cap returns true only if the completable completed
        // rather than timing out.
        assertTrue(Completable.create(new MarkDevotionCompletable("6")).blockingAwait(2, TimeUnit.SECONDS));
        // Marking stores the id under today's formatted date.
        assertTrue(repository().getReadIds(DateUtils2.formatDate(System.currentTimeMillis())).contains(6));
    }
}
