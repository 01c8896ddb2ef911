/*
 * Holds one HTTP answer: the status, the body bytes and the two caching headers. maxAge turns
 * Cache-Control into a lifetime in milliseconds.
 */
package app.net.http;

/**
 * A content-server answer as ProtoFetcher reads it. code is 0 when no answer came.
 */
public class Response {
    public int code;
    public byte[] body;
    /** The ETag header, sent back as If-None-Match to revalidate. */
    public String etag;
    public String cacheControl;

    /** The Cache-Control max-age in ms; 0 when the server gave none. */
    public long maxAge() {
        if (cacheControl != null) {
            for (String directive : cacheControl.split(",")) {
                // Directives such as no-cache split into a single part and are skipped. For
                // "no-cache, max-age=60" the second directive gives 60 * 1000 = 60000; only the
                // first max-age counts, and a value that is not a number gives 0.
                String[] pair = directive.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("max-age")) {
                    try {
                        return Long.parseLong(pair[1].trim()) * 1000L;
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
}
