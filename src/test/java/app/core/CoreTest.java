/*
 * Exercises app-wide helpers under Robolectric after the application's own start has run. It
 * covers the logger and remote-config defaults, the install state across a repeated tracker start,
 * and the weighted edit distance. It also covers HHMM time formatting, Parcel byte round trips and
 * yyyyMMdd day arithmetic. The tests read singletons and static helpers directly, so they rely on
 * that startup having set them.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.EventLogger;
import app.settings.util.DevotionHelper.CommonUtils;
import app.tracking.AppTracker;
import app.tracking.state.InstallState;
import bible.index.DateUtils2;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void startUpCreatesTheLoggerAndTheRemoteConfigAnswersTheShippedDefaults() {
        assertNotNull(EventLogger.getInstance());
        RemoteConfig config = RemoteConfig.getInstance();
        // Values are the shipped defaults, and an unknown key yields an empty string, not null.
        assertEquals("1600", config.remoteConfig.getString(RemoteConfig.Keys.REMIND_TIME_VERSE.toString()));
        assertEquals(60L, config.remoteConfig.getLong(RemoteConfig.Keys.MINUTES_TO_UPDATE_PERSISTER.toString()));
        assertTrue(config.isShowFreeTryItem());
        assertFalse(config.isStopPersisterService());
        assertEquals("", config.remoteConfig.getString("no_such_key"));
    }

    @Test
    public void theInstallStateIsKeptAcrossASecondStart() {
        // The application start that Robolectric performs counts as the first run. A second init
        // must clear the flag but keep the recorded install time, and on the same day the
        // days-since count is 0.
        assertTrue(InstallState.isFirstRun);
        long installTime = InstallState.installTimeMillis;
        AppTracker.getInstance().init(RuntimeEnvironment.getApplication(), "1.0", 2, "", false);
        assertFalse(InstallState.isFirstRun);
        assertEquals(installTime, InstallState.installTimeMillis);
        assertEquals(0, InstallState.getDaysSinceFirstRun());
    }

    @Test
    public void editDistanceWeighsDeletionsInsertionsAndMatches() {
        // Costs are weighted: one matched character scores 2, inserting two characters costs 200
        // and deleting two costs 1000. A near spelling such as jon therefore stays cheaper than an
        // unrelated word.
        assertEquals(2, CommonUtils.editDistance("a", "a"));
        assertEquals(200, CommonUtils.editDistance("", "ab"));
        assertEquals(1000, CommonUtils.editDistance("ab", ""));
        assertTrue(CommonUtils.editDistance("john", "jon") < CommonUtils.editDistance("john", "acts"));
    }

    @Test
    public void formatTimeReadsHhmmAndFallsBackOnGarbage() {
        Application app = RuntimeEnvironment.getApplication();
        // Input is HHMM. Garbage such as -1 falls back to a fixed string resource, and an empty
        // string returns null.
        assertTrue(CommonUtils.formatTime(app, "0730").contains("30"));
        assertEquals(app.getString(io.pritador.daily_devotion.R.string.gc), CommonUtils.formatTime(app, "-1"));
        assertEquals(null, CommonUtils.formatTime(app, ""));
    }

    @Test
    public void aParcelableSurvivesTheBytesRoundTrip() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Psalm 23");
        bundle.putInt("count", 3);
        byte[] bytes = CommonUtils.parcelToBytes(bundle);
        Bundle back = CommonUtils.bytesToParcelable(bytes, Bundle.CREATOR);
        assertEquals("Psalm 23", back.getString("title"));
        assertEquals(3, back.getInt("count"));
    }

    @Test
    public void datesMoveAcrossMonthAndYearEnds() {
        // Dates are yyyyMMdd strings. The cases cross a leap day and a year boundary, and an
        // unparsable input comes back unchanged.
        assertEquals("20240301", DateUtils2.addDays("20240229", 1));
        assertEquals("20240229", DateUtils2.addDays("20240301", -1));
        assertEquals("20231231", DateUtils2.addDays("20240101", -1));
        assertEquals("garbage", DateUtils2.addDays("garbage", 1));
        assertEquals(DateUtils2.formatDate(System.currentTimeMillis()), String.valueOf(DateUtils2.getTodayDate()));
    }
}
