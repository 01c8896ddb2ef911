/*
 * A single counter shared by all threads; the AtomicInteger starts at 0 and no increment is lost
 * to a race.
 */
package bible.index;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts configuration changes, such as a new language, made while the app runs.
 */
public class ConfigState {
    public static final AtomicInteger instanceCreated = new AtomicInteger();
}
