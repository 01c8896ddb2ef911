/*
 * Opens the reminder time picker for one settings row by handing the row's value and a fixed slot
 * to ReminderSettingActivity.showTimePicker.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.ReminderSettingActivity;

public class MorningPrayerReminderListener implements View.OnClickListener {
    /**
     * Its context must be a ReminderSettingActivity, because onClick casts it; any other context
     * throws ClassCastException on the click.
     */
    public final ReminderSettingActivity.ReminderAdapter holder;
    public final String value;

    public MorningPrayerReminderListener(ReminderSettingActivity.ReminderAdapter holder, String value) {

        this.holder = holder;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Passes option slot 1 with this row's value; the sibling listeners differ only in this
        // number.
        ReminderSettingActivity.showTimePicker((ReminderSettingActivity) holder.context, value, 1);
    }
}
