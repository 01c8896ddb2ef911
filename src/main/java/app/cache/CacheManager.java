/*
 * Keeps one process-wide CacheManager and, on every getInstance call, resolves a cache directory
 * named "dc" and reopens the DiskLruCache only when that path differs from the last one. The
 * static context must be set before the first call, since getDir is called on it. The lock object
 * guards diskCache: CacheEntry.save holds it while writing, and initialization flips initializing
 * and wakes waiters under it.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheManager {

    public static String cacheName;
    public static String cacheKey;
    public static int version = -1;
    /** While positive, a cached page past its expiry is revalidated with the server before use. */
    public static long cacheTimeout = 21600000L;

    public static Context context;
    /**
     * Null when no cache could be opened; savers check this and skip.
     */
    public DiskLruCache diskCache;
    public final Object lock = new Object();
    /**
     * True until the first open attempt in getInstance completes, successful or not.
     */
    public boolean initializing = true;


    /**
     * Last resolved directory; compared by absolute path to avoid reopening, and cleared when
     * opening fails so the next call retries.
     */
    public static File cacheDir;
    public static CacheManager instance;

    /**
     * Synchronized on the class, so resolving and reopening run for one caller at a time.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        File f;
        File dir = context.getDir("dc", Context.MODE_PRIVATE);
        if (dir != null) {
            f = new File(dir, "dc");
        } else {
            // Fall back to the external cache when it is usable, otherwise the internal one
            try {
                String state = Environment.getExternalStorageState();
                // && binds tighter than ||: external storage is used when mounted, or when it is
                // built in and not shared over USB.
                if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED) ||
                        !Environment.isExternalStorageRemovable()
                        && !state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
                    dir = context.getExternalCacheDir();
                } else {
                    dir = context.getCacheDir();
                }
                f = new File(dir, "dc");
            } catch (Exception e) {
                e.printStackTrace();

                f = null;
            }
        }
        if (f == null) {
            return instance;
        }
        // Same directory as before means the open cache is reused as is.
        if (cacheDir != null && cacheDir.getAbsoluteFile().equals(f.getAbsoluteFile())) {
            return instance;
        }
        cacheDir = f;
        // Cleared first so the check below always opens afresh for the new directory; if the space
        // test fails, diskCache stays null.
        instance.diskCache = null;
        final long access = System.currentTimeMillis();
        synchronized (instance.lock) {
            if (instance.diskCache == null || instance.diskCache.journalWriter == null) {
                if (cacheDir != null) {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // Requires more than 10 MiB (10,485,760 bytes) free, the same figure used as
                    // the cache's maximum size.
                    if (cacheDir.getUsableSpace() > 10 * 1024 * 1024) {
                        try {
                            instance.diskCache = DiskLruCache.open(cacheDir, 1, 1, 10 * 1024 * 1024);
                        } catch (IOException e) {
                            cacheDir = null;
                            Log.e("CacheManage", "initDiskCache - " + e);
                        }
                    }
                }
            }
            // Set even after a failed or skipped open, so threads waiting on lock are always
            // released by notifyAll.
            instance.initializing = false;
            instance.lock.notifyAll();
        }
        // Logs how many milliseconds opening took.
        Log.i("CacheManage", new StringBuilder("InitDiskCache:").append(System.currentTimeMillis() - access).toString());

        return instance;
    }

}
