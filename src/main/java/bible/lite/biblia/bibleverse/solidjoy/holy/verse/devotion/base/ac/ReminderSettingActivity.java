/*
 * Lists four reminders (morning prayer, noon prayer, daily verse and evening prayer), each showing
 * its stored time from RemindPreferences. Each row's click listener receives the adapter and the
 * stored time. showTimePicker opens a time dialog for a reminder type (1 morning, 4 noon, 5 daily
 * verse, 2 evening) with type-specific limits. Setting a time stores it as "HHmm", and cancelling
 * stores "-1". Either action refreshes the list and reschedules reminders.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.helper.WrapContentLinearLayoutManager;
import app.devotion.ui.DailyVerseReminderListener;
import app.devotion.ui.NoonPrayerReminderListener;
import app.devotion.ui.MorningPrayerReminderListener;
import app.devotion.ui.EveningPrayerReminderListener;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import app.analytics.Analytics;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.pritador.daily_devotion.R;

import java.util.Locale;

public class ReminderSettingActivity extends BaseActivity {

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        setTitle(getString(R.string.wo));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.fi);

        // Assigned before the adapter is created, because onCreateViewHolder inflates rows through
        // this field.
        inflater = LayoutInflater.from(this);

        recyclerView = findViewById(R.id.w_);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReminderAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public ReminderAdapter adapter;

    public LayoutInflater inflater;

    /**
     * Writes the chosen time for its reminder type; an unknown type writes nothing but still
     * refreshes the list and reschedules.
     */
    public class TimePickerListener
            implements TimePickerDialog.OnTimeSetListener {
        public int pickerType;

        public TimePickerListener(int pickerType) {
            this.pickerType = pickerType;
        }

        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            Context appContext = ReminderSettingActivity.this;
            if (appContext != null) {
                // Formatted with Locale.US so the digits are always ASCII; 9:05 becomes "0905",
                // the four-character form that showTimePicker parses back.
                String time = String.format(Locale.US, "%02d%02d", hourOfDay, minute);
                if (pickerType == 1) {
                    RemindPreferences.setMorningPrayerRemindTime(appContext, time);
                } else if (pickerType == 4) {
                    RemindPreferences.setNoonPrayerRemindTime(appContext, time);
                } else if (pickerType == 5) {
                    RemindPreferences.setDailyVerseRemindTime(appContext, time);
                } else if (pickerType == 2) {
                    RemindPreferences.setEveningPrayerRemindTime(appContext, time);
                }
            }
            adapter.notifyDataSetChanged();
            Analytics.rescheduleReminders(ReminderSettingActivity.this);
        }
    }

    // Opens the time picker for a reminder type, starting from the stored "HHmm" time or a default hour.
    public static void showTimePicker(ReminderSettingActivity context, String time, int type) {
        // Any exception, such as a stored time shorter than four characters or containing
        // non-digits, is swallowed, and no dialog is shown.
        try {
            // Without a stored time the start hour is 8 for morning and other types, 12 for noon,
            // 16 for daily verse and 22 for evening, always at minute 0.
            int hour = 8;
            int minuteOfHour = 0;
            if (!TextUtils.isEmpty(time) && !time.equals("-1")) {
                // A stored "0730" starts the picker at hour 7, minute 30.
                hour = Integer.parseInt(time.substring(0, 2));
            } else {
                switch (type) {
                    case 4:
                        hour = 12;
                        break;
                    case 5:
                        hour = 16;
                        break;
                    case 2:
                        hour = 22;
                        break;
                }
            }
            if (!TextUtils.isEmpty(time) && !time.equals("-1")) {
                minuteOfHour = Integer.parseInt(time.substring(2, 4));
            }
            TimePickerDialog timePickerDialog =
                    TimePickerDialog.newInstance(context.new TimePickerListener(type), hour, minuteOfHour,
                            DateFormat.is24HourFormat(context));
            timePickerDialog.setTitle(context.getString(R.string.a2s));
            timePickerDialog.setThemeDark(false);
            timePickerDialog.vibrate(false);
            timePickerDialog.setOnCancelListener(context.new CancelListener(type));
            // Limits restrict the selectable range: morning up to 10 (with 60s passed as the
            // minute and second limits), noon from 11:00 to 15 with the same 60s, and evening from
            // 16:00; the daily verse has no limit.
            if (type == 1) {
                timePickerDialog.setMaxTime(10, 60, 60);
            } else if (type == 4) {
                timePickerDialog.setMinTime(11, 0, 0);
                timePickerDialog.setMaxTime(15, 60, 60);
            } else if (type == 2) {
                timePickerDialog.setMinTime(16, 0, 0);
            }
            timePickerDialog.show(context.getSupportFragmentManager(), "DailyPrayerTimePickerDialog");
        } catch (Exception ignore) {
        }
    }

    /**
     * Cancelling the dialog stores "-1" for that reminder, the value showTimePicker treats as
     * having no stored time.
     */
    public class CancelListener implements DialogInterface.OnCancelListener {
        public int pickerType;

        public CancelListener(int pickerType) {
            this.pickerType = pickerType;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            Context appContext = ReminderSettingActivity.this;
            if (appContext != null) {
                if (pickerType == 1) {
                    RemindPreferences.setMorningPrayerRemindTime(appContext, "-1");
                } else if (pickerType == 4) {
                    RemindPreferences.setNoonPrayerRemindTime(appContext, "-1");
                } else if (pickerType == 5) {
                    RemindPreferences.setDailyVerseRemindTime(appContext, "-1");
                } else if (pickerType == 2) {
                    RemindPreferences.setEveningPrayerRemindTime(appContext, "-1");
                }
            }
            adapter.notifyDataSetChanged();
            Analytics.rescheduleReminders(ReminderSettingActivity.this);
        }
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleText;
        public TextView valueText;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.uj);
            this.titleText = itemView.findViewById(R.id.ux);
            this.valueText = itemView.findViewById(R.id.v2);
        }
    }

    public class ReminderAdapter extends RecyclerView.Adapter<ReminderViewHolder> {
        public Context context;

        public ReminderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.e9, parent, false);
            return new ReminderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReminderViewHolder holder, int position) {
            // Each of the four fixed positions binds one reminder, showing its stored time
            // formatted through DevotionHelper and a click listener created with that time.
            if (position == 0) {
                final String time = RemindPreferences.getMorningPrayerRemindTime(context);
                holder.valueText.setText(DevotionHelper.CommonUtils.formatTime(context, time));
                holder.titleText.setText(R.string.nr);
                holder
                        .container
                        .setOnClickListener(new MorningPrayerReminderListener(this,
                                time));
            } else if (position == 1) {
                final String time = RemindPreferences.getNoonPrayerRemindTime(context);
                holder.valueText.setText(DevotionHelper.CommonUtils.formatTime(context, time));
                holder.titleText.setText(R.string.ps);
                holder
                        .container
                        .setOnClickListener(new NoonPrayerReminderListener(this,
                                time));
            } else if (position == 2) {
                final String time = RemindPreferences.getDailyVerseRemindTime(context);
                holder.valueText.setText(DevotionHelper.CommonUtils.formatTime(context, time));
                holder.titleText.setText(R.string.wh);
                holder
                        .container
                        .setOnClickListener(
                                new DailyVerseReminderListener(this, time));
            } else if (position == 3) {
                final String time = RemindPreferences.getEveningPrayerRemindTime(context);
                holder.valueText.setText(DevotionHelper.CommonUtils.formatTime(context, time));
                holder.titleText.setText(R.string.hw);
                holder
                        .container
                        .setOnClickListener(
                                new EveningPrayerReminderListener(this, time));
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at four rows, matching positions 0 to 3 in onBindViewHolder.
            return 4;
        }
    }
}
