/*
 * Holds static install facts filled in by AppTracker.init, plus a whole-day count derived from the
 * first-run time.
 */
package app.tracking.state;

/**
 * Info about the installation.
 */
public class InstallState {
    public static boolean isFirstRun;
    public static long installTimeMillis;
    public static int currentVersionCode;
    public static int firstRunVersionCode;

    public static int getFirstRunVersionCode() {
        return firstRunVersionCode;
    }

    public static int getDaysSinceFirstRun() {
        // 1.5 days is 129,600,000 ms, giving 1.5, truncated to 1; a clock earlier than the install
        // time gives 0.
        final int value = (int) (((double) (System.currentTimeMillis() - installTimeMillis)) / 1000 / 86400);
        if (value < 0) return 0;
        else return value;
    }
}
