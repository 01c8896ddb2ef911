/*
 * Loads the search engine's reverse index while holding SearchEngine.revIndexLock and times the
 * load with TimingLogger.
 */
package bible.index;

import android.util.TimingLogger;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.util.SearchEngine;

/**
 * Memuat reverse index.
 */
public final class RevIndexPreloader extends Object implements Runnable {
    @Override public void run() {
        final TimingLogger loader = new TimingLogger("RevIndex", "preloadRevIndex");
        
        // Waits for the lock even if the thread is interrupted. The finally block releases the
        // lock and dumps the timing log even when loading throws.
        SearchEngine.revIndexLock.acquireUninterruptibly();
        try {
            SearchEngine.loadRevIndex();
            loader.addSplit("loadRevIndex");
        } finally {
            SearchEngine.revIndexLock.release();
            loader.dumpToLog();
        }
    }
}
