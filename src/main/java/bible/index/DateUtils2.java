/*
 * Formats and shifts "yyyyMMdd" dates in the device's time zone. Every method makes its own
 * SimpleDateFormat, since one instance is not safe to share between threads.
 */
package bible.index;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the content server keys them: "yyyyMMdd" strings in the device's time zone.
 */
public class DateUtils2 {
    public static final String PATTERN = "yyyyMMdd";

    public static String formatDate(long millis) {
        // Locale.US keeps ASCII digits whatever the device language.
        return new SimpleDateFormat(PATTERN, Locale.US).format(millis);
    }

    /** Today as a number, e.g. 20240131. */
    public static long getTodayDate() {
        // Parsing works because "yyyyMMdd" holds only digits, and the numbers sort in the same
        // order as the dates.
        return Long.parseLong(formatDate(System.currentTimeMillis()));
    }

    /** The date the given number of days away; an unreadable date is returned unchanged. */
    public static String addDays(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // Calendar carries across months and years: "20240131" plus 1 gives "20240201", and
            // minus 31 gives "20231231".
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** A date as the lists show it, e.g. "Jan 31, 2024"; "" for no date. */
    public static String formatDisplayDate(Date date) {
        // The default locale is used, so month names follow the device language.
        return date == null ? "" : new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date);
    }
}
