/*
 * A Logger adapter set up for logcat without method or thread lines. Its isLoggable answers false,
 * so it prints nothing.
 */
package app.config;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

public class SilentLogAdapter extends AndroidLogAdapter {


    /**
     * Answers false for every int and string passed in, so this override never reports true.
     */
    @Override
    public boolean isLoggable(int i, String s) {
        return false;
    }


    public SilentLogAdapter() {
        // super must be the first statement, so the strategy comes from a static helper and not
        // from instance code.
        super(buildFormatStrategy());
    }

    // Fills the strategy builder the same way for every instance of this adapter.
    private static PrettyFormatStrategy buildFormatStrategy() {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.methodCount(0);
        builder.showThreadInfo(false);
        builder.logStrategy(new LogcatLogStrategy());
        return builder.build();
    }

}
