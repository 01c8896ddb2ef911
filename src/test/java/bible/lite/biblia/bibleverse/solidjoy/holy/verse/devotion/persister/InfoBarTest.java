/*
 * Flips the info-bar switch, follows the start and stop intents it sends to PersisterService, and
 * runs the service to check its ongoing foreground notification. The switch only records a
 * started-service intent, so the test hands that intent to a ServiceController itself. The
 * notification appears only once the service has finished loading, hence the polling helper. setUp
 * clears the static database and repository instances so each run opens the local table afresh.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import app.prefs.AppPrefs;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.InfoBarSettingActivity;
import io.pritador.daily_devotion.R;

/**
 * The info-bar switch and the ongoing devotion notification it starts and stops; the notification
 * opens WelcomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoBarTest {

    @Before
    public void setUp() {
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
    }

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), idling the main looper each round so
     * posted callbacks run; throws an AssertionError if the condition never holds.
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
    public void theSwitchStartsAndStopsTheOngoingDevotionNotification() throws Exception {
        InfoBarSettingActivity screen = Robolectric.buildActivity(InfoBarSettingActivity.class).setup().get();
        // The switch starts checked, so unchecking it first proves that the stop intent is sent.
        assertTrue(screen.infoBarSwitch.isChecked());
        screen.infoBarSwitch.setChecked(false);
        Intent stop = shadowOf(screen).getNextStartedService();
        assertEquals("stop_persister", stop.getAction());
        screen.infoBarSwitch.setChecked(true);
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals("start_persister", start.getAction());
        // With a default of false, this passes only if true was actually stored.
        assertTrue(AppPrefs.getBoolean(screen.getString(R.string.tv), false));

        ServiceController<PersisterService> controller = Robolectric.buildService(PersisterService.class, start);
        PersisterService service = controller.create().startCommand(0, 1).get();
        // the first devotion of the local table (the lowest id)
        waitFor(() -> !service.loading && shadowOf(service).getLastForegroundNotification() != null
                && "Impulsiveness or Discipleship?".equals(shadowOf(service).getLastForegroundNotification()
                .extras.getString(Notification.EXTRA_TITLE)));
        assertEquals(117, shadowOf(service).getLastForegroundNotificationId());
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity",
                shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
        // The tap intent marks where it came from with a from extra of "persister".
        assertEquals("persister", shadowOf(ongoing.contentIntent).getSavedIntent().getStringExtra("from"));

        screen.infoBarSwitch.setChecked(false);
        // The stop intent goes to the same running instance under a new start id, so stopping
        // foreground is checked on the service that started it.
        controller.withIntent(shadowOf(screen).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        // With a default of true, this passes only if false was stored.
        assertFalse(AppPrefs.getBoolean(screen.getString(R.string.tv), true));
    }
}
