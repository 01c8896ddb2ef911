/*
 * Exercises the reminder pipeline under Robolectric with a local content server. RemindNotifier
 * picks the due reminder from shared preferences, and ReminderScheduler.refreshIfStale throttles
 * that check and starts RemindService. The service posts notification 111, whose open intent
 * carries a card deck; RecommendSwipDeckActivity shows those cards and reports network loss; and
 * the polling work is enqueued once. Static singletons and the last run time are reset before each
 * test and every reminder is switched off, so a test only sees the reminders it makes due itself.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.Gson;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.remind.NetworkMonitor;
import app.reminder.RemindNotifier;
import app.reminder2.ReminderScheduler;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RecommendSwipDeckActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RemindService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModelsArrayList;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.VerseCardModel;
import io.pritador.bible.remind.PollingWorker;
import io.pritador.daily_devotion.R;

/**
 * Due reminders: which one is due, how often the check runs, the daily-verse notification, the
 * deck it leads to, and the periodic fallback work.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a single test in one JVM. Clearing them makes each test build its
        // own helper, repository and notifier, and a lastRunMillis of zero lets the first
        // refreshIfStale run.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        RemindNotifier.instance = null;
        ReminderScheduler.lastRunMillis = 0;
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the OS choose a free port; the actual port is read back to build the API
        // URL.
        server = ContentServer.start(0);
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // every reminder off and never given
        app.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing the preferences also removes every last-reminded time. Each reminder time is
        // then set to "-1", the off value, so only reminders a test makes due can fire.
        RemindPreferences.setDailyVerseRemindTime(app, "-1");
        RemindPreferences.setMorningPrayerRemindTime(app, "-1");
        RemindPreferences.setNoonPrayerRemindTime(app, "-1");
        RemindPreferences.setEveningPrayerRemindTime(app, "-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("devotion.api.url");
    }

    /** "HHmm" of a time some hours ago, whose last reminder was more than a day before. */
    private static String dueHoursAgo(int hours) {
        // Formats now minus the given hours as 24-hour HHmm in the default time zone; for example,
        // at 14:35, dueHoursAgo(2) gives "1235".
        return new SimpleDateFormat("HHmm", Locale.US).format(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours));
    }

    private void makeDue(String key, String time) {
        // Stores the time under key + "_REMIND" and removes key + "_LAST_REMIND_TIME", so the
        // reminder counts as never given and is due from that time on.
        app.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE).edit()
                .putString(key + "_REMIND", time).remove(key + "_LAST_REMIND_TIME").commit();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds in all. It idles the main looper
     * each round so results posted from background threads get delivered, and throws
     * AssertionError if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void theLatestDueReminderWinsAndEachDueOneIsUsedOnceADay() {
        // The verse was due two hours ago and the evening prayer one hour ago, so the evening
        // prayer has the later time and wins.
        makeDue("DAILY_VERSE", dueHoursAgo(2));
        makeDue("EVENING_PRAYER", dueHoursAgo(1));
        RemindNotifier notifier = RemindNotifier.getInstance();
        assertEquals(RemindType.EVENING_PRAYER, notifier.getDueRemindType(app));
        // the verse was due too: it is used up for today as well
        assertNull(notifier.getDueRemindType(app));
    }

    @Test
    public void theReminderCheckRunsAtMostOnceASecond() {
        ShadowApplication shadowApp = shadowOf(app);
        makeDue("DAILY_VERSE", dueHoursAgo(1));
        // The first call runs because lastRunMillis is zero. It starts RemindService with the due
        // type as the remind_type extra.
        ReminderScheduler.instance.refreshIfStale(app);
        Intent started = shadowApp.getNextStartedService();
        assertEquals(RemindService.class.getName(), started.getComponent().getClassName());
        assertEquals(RemindType.DAILY_VERSE, started.getSerializableExtra("remind_type"));

        // The verse is due again, but a second call within the same second starts nothing, because
        // the throttle blocks it.
        makeDue("DAILY_VERSE", dueHoursAgo(1));
        ReminderScheduler.instance.refreshIfStale(app);
        assertNull(shadowApp.getNextStartedService());
        // a clock set back counts as stale
        ReminderScheduler.lastRunMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        ReminderScheduler.instance.refreshIfStale(app);
        assertNotNull(shadowApp.getNextStartedService());
    }

    @Test
    public void aDueDailyVerseShowsNotification111ThatOpensTheRecommendation() throws Exception {
        makeDue("DAILY_VERSE", dueHoursAgo(1));
        ReminderScheduler.instance.refreshIfStale(app);
        Intent start = shadowOf(app).getNextStartedService();
        // Builds the service from the very intent the scheduler started, so it receives the
        // remind_type extra, then delivers one start command with start id 1.
        RemindService service = Robolectric.buildService(RemindService.class, start).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until notification 111 is posted and the service has cleared its running flag, so
        // its background work is over before the asserts.
        waitFor(() -> shadowOf(manager).getNotification(111) != null && !service.running);

        Notification notification = shadowOf(manager).getNotification(111);
        assertEquals("selected_devotion_high", notification.getChannelId());
        // The content intent's saved intent is what a tap launches. Its extras carry the source,
        // the notification id, the title and the serialized card deck.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity",
                open.getComponent().getClassName());
        assertEquals("recommend", open.getStringExtra("from"));
        assertEquals(111, open.getIntExtra("notification_id", 0));
        assertEquals(app.getString(R.string.wg), open.getStringExtra("title"));
        // dataSet holds the deck as parcel bytes, which bytesToParcelable rebuilds through
        // CREATOR. The first card is the verse whose title the notification shows.
        List<CardModel> cards = DevotionHelper.CommonUtils.bytesToParcelable(
                open.getByteArrayExtra("dataSet"), CardModelsArrayList.CREATOR).models;
        assertEquals(3, cards.size());
        VerseListResponse.DataBean.VerseBean verse = ((VerseCardModel) cards.get(0)).verse;
        assertEquals(verse.getTitle(), notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theDeckShowsTheCardsItWasGivenAndATapOpensTheVerse() {
        ArrayList<CardModel> cards = new ArrayList<>();
        Gson gson = new Gson();
        cards.add(new VerseCardModel(gson.fromJson("{\"id\":101,\"title\":\"Love\",\"content\":\"Love is patient.\"}",
                VerseListResponse.DataBean.VerseBean.class)));
        cards.add(new VerseCardModel(gson.fromJson("{\"id\":102,\"title\":\"Trust\",\"content\":\"Trust in the Lord.\"}",
                VerseListResponse.DataBean.VerseBean.class)));
        // The intent carries notification id 111, a second int of 0, the title and the cards,
        // built the same way the notification's own intent is.
        RecommendSwipDeckActivity deck = Robolectric.buildActivity(RecommendSwipDeckActivity.class,
                RecommendSwipDeckActivity.createIntent(app, 111, 0, "Verse of the day", cards)).setup().get();

        assertEquals("Verse of the day", deck.titleText.getText().toString());
        // One child view per card.
        assertEquals(2, deck.swipeDeck.getChildCount());
        // the first card lies on top
        android.view.View top = deck.swipeDeck.getChildAt(1);
        assertEquals("Love", ((TextView) top.findViewById(R.id.a23)).getText().toString());

        // Tapping the top card starts the verse detail for id 101 and removes that card, which
        // leaves one in the deck.
        top.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent verse = shadowOf(deck).getNextStartedActivity();
        assertEquals("bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewDailyVerseDetailActivity",
                verse.getComponent().getClassName());
        assertEquals(101, verse.getIntExtra("devotion_id", 0));
        assertEquals(1, deck.swipeDeck.deck.size());
    }

    /**
     * EventBus subscriber using the onEvent naming style. It records the connected flag of each
     * ConnectivityEvent posted while it is registered.
     */
    public static class ConnectivityLog {
        public final List<Boolean> connected = new ArrayList<>();

        public void onEvent(NetworkMonitor.ConnectivityEvent event) {
            connected.add(event.connected);
        }
    }

    @Test
    public void theDeckIsToldWhenTheDeviceLosesItsNetwork() {
        ActivityController<RecommendSwipDeckActivity> deck = Robolectric.buildActivity(RecommendSwipDeckActivity.class,
                RecommendSwipDeckActivity.createIntent(app, 111, 0, "Verse of the day", new ArrayList<CardModel>())).setup();
        // The cast expects the monitor to use the NetworkCallback strategy and throws otherwise.
        // Its callback must be registered with ConnectivityManager, as the next assert checks.
        ConnectivityManager.NetworkCallback callback =
                ((NetworkMonitor.NetworkCallbackStrategy) deck.get().networkMonitor.strategy).callback;
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().contains(callback));
        ConnectivityLog log = new ConnectivityLog();
        EventBus.getDefault().register(log);
        // onLost is called directly, as the system would call it. The log is registered only
        // around this call and is unregistered before teardown, so exactly one event, connected
        // false, is recorded.
        callback.onLost(ShadowNetwork.newInstance(1));
        EventBus.getDefault().unregister(log);
        deck.pause().stop().destroy();
        assertEquals(Arrays.asList(false), log.connected);
    }

    @Test
    public void thePollingWorkIsOneUniquePeriodicWork() throws Exception {
        // WorkManager as its tests run it: synchronous, on an in-memory database
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        // sDefaultInstance is cleared by reflection so that the next getInstance uses the delegate
        // set below, not an instance left over from another test.
        instance.setAccessible(true);
        instance.set(null, null);
        // Runnable::run executes both work and database tasks on the calling thread, so the
        // enqueue is complete by the time schedulePolling returns.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));

        // Scheduled twice, yet the unique work named after PollingWorker's class keeps a single
        // entry in the ENQUEUED state.
        ReminderScheduler.instance.schedulePolling(app);
        ReminderScheduler.instance.schedulePolling(app);
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosForUniqueWork(PollingWorker.class.getName()).get();
        assertEquals(1, works.size());
        assertTrue(works.get(0).getState() == WorkInfo.State.ENQUEUED);
        // Clears the delegate so later tests do not get this synchronous WorkManager.
        WorkManagerImpl.setDelegate(null);
    }
}
