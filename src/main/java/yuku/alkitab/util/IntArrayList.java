/*
 * Keeps ints in an array that doubles when full. buf and len are public, and readers must stop at
 * len.
 */
package yuku.alkitab.util;

/**
 * A growing list of ints: the first len entries of buf.
 */
public class IntArrayList {
    public int[] buf;
    public int len;

    public IntArrayList() {
        this(16);
    }

    public IntArrayList(int capacity) {
        // The capacity is at least 1 so that doubling can grow it, since a 0-length array would
        // double to 0.
        buf = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        if (len == buf.length) {
            // For example, the default 16 slots fill up and the 17th add copies them into 32.
            int[] grown = new int[buf.length * 2];
            System.arraycopy(buf, 0, grown, 0, len);
            buf = grown;
        }
        buf[len++] = value;
    }
}
