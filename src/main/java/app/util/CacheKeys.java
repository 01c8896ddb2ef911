/*
 * Turns a request into a fixed-length key: the URL and parameters are joined with newlines, hashed
 * with MD5 as UTF-8 and written as lowercase hex.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds disk-cache keys (app.cache).
 */
public final class CacheKeys {

    /** The key of a request: the hex MD5 of its URL and parameters, usable as a file name. */
    public static String cacheKey(String url, String[] params) {
        StringBuilder text = new StringBuilder(url);
        for (String param : params) {
            // Without the separator, "ab" with "c" and "a" with "bc" would hash the same text.
            text.append('\n').append(param);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                // "%02x" writes two digits per byte and shows a negative byte as its unsigned
                // value (-1 becomes "ff"), so 16 digest bytes always give 32 characters.
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
