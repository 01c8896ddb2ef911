/*
 * Drives the reminder settings screen under Robolectric with the three prayer reminders off. It
 * taps the daily verse row, first cancels and then confirms the time picker that row opens, and
 * checks the stored time and the alarm AlarmManager holds. The picker is looked up by its fragment
 * tag only after the main looper is idled, so each tap must be followed by idling before the
 * dialog is read.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.ReminderSettingActivity;
import io.pritador.daily_devotion.R;

/** The reminder times screen and the alarm it arms. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTimesTest {

    /**
     * Clicks the row at an adapter position and returns the picker it shows.
     * findViewHolderForAdapterPosition gives null for a row not laid out, so the position must be
     * on screen. The looper is idled so the click's fragment transaction commits before the tag
     * lookup, which would otherwise return null.
     */
    private static TimePickerDialog tapRow(ReminderSettingActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.w_);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("DailyPrayerTimePickerDialog");
    }

    @Test
    public void aSetTimeArmsTheTimedAlarmAndTurningAllOffClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // the prayer reminders were turned off before
        RemindPreferences.setMorningPrayerRemindTime(app, "-1");
        RemindPreferences.setNoonPrayerRemindTime(app, "-1");
        RemindPreferences.setEveningPrayerRemindTime(app, "-1");
        // setup runs create, start and resume, so the list is built; idling lets its posted work
        // run before any row is tapped.
        ReminderSettingActivity activity = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Shadow of the same AlarmManager the activity uses, read after each picker action.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // the daily verse row (third): cancelling its picker turns it off, the last one on
        tapRow(activity, 2).getDialog().cancel();
        // Idling lets the cancel handling finish before the asserts: "-1" is the stored off state,
        // and with every reminder off no alarm remains.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1", RemindPreferences.getDailyVerseRemindTime(app));
        assertNull(alarms.peekNextScheduledAlarm());

        // it opens at 16:00 when off; OK sets that time
        tapRow(activity, 2).getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1600", RemindPreferences.getDailyVerseRemindTime(app));

        // Expected trigger is today at 16:00:00.000, or tomorrow if that moment has passed. For
        // example, a run at 17:30 expects tomorrow 16:00 and a run at 09:00 expects today 16:00;
        // because the check is <=, exactly 16:00:00.000 also rolls over to tomorrow.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 16);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(next.getTimeInMillis(), alarm.getTriggerAtMs());
        // The PendingIntent's saved intent carries the action; querying broadcast receivers with
        // it proves the manifest routes it to the notification receiver, and get(0) throws if
        // nothing matches.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("io.pritador.daily_devotion.TIMED_ALARM", fired.getAction());
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0);
        assertEquals("bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.receiver.DailyNotificationReceiver",
                receiver.activityInfo.name);
        // The list is still on screen after both picker dialogs have closed.
        assertTrue(activity.findViewById(R.id.w_).isShown());
    }
}
