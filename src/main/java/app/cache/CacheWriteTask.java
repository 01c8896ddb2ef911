/*
 * Runnable that stores a message in the disk cache under a key built by CacheKeys from the URL and
 * parameters. It turns the relative duration into an absolute expiry, substitutes a default tag
 * and delegates the write to CacheEntry.save.
 */
package app.cache;

import com.google.protobuf.micro.MessageMicro;

import app.util.CacheKeys;

public final class CacheWriteTask implements Runnable {

    public final String url;

    public final String[] params;

    public final String tag;

    /**
     * Lifetime in milliseconds; zero or negative selects the default.
     */
    public final long duration;

    public final MessageMicro data;

    public CacheWriteTask(String url, String[] params, String tag, long duration, MessageMicro data) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.duration = duration;
        this.data = data;
    }

    @Override
    public void run() {
        String key = CacheKeys.cacheKey(this.url, this.params);
        // Result unused; the call makes sure the singleton exists and its directory is resolved.
        CacheManager.getInstance();
        String tag = this.tag;
        long duration = this.duration;
        // Entries without a positive duration live for six hours
        long lifetime = duration <= 0L ? 21600000L : duration;
        // Example: duration 0 at time T gives expiry T + 21,600,000.
        long expiry = System.currentTimeMillis() + lifetime;
        // A null or empty tag is stored as "EMPTY".
        String entryTag = tag == null || tag.length() == 0 ? "EMPTY" : tag;
        new CacheEntry(key, entryTag, expiry).save(this.data);
    }
}
