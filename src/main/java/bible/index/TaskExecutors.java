/*
 * One shared thread runs the submitted jobs one at a time, in submission order.
 */
package bible.index;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs background jobs such as the search index preload.
 */
public class TaskExecutors {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
