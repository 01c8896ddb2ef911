package app.collection.hash;

import gnu.trove.impl.hash.THash;
import gnu.trove.impl.hash.TObjectHash;

import java.lang.reflect.Method;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An implementation of {@link java.util.Iterator} for {@link TObjectHash}.
 *
 * @param <E> Element type
 */
public class TObjectHashIterator<E> implements Iterator {

    /**
     * The object we are iterating over.
     */
    public final THash tHash;

    /**
     * The hash whose backing array is scanned for the next index.
     */
    public final TObjectHash objectHash;
    /**
     * The hash whose backing array the returned values are read from.
     */
    public final TObjectHash objectTable;

    /** The expected size of the TObjectHash we are iterating over. */
    public int expectedSize;

    /** Index of the entry we are currently positioned on. */
    public int index;

    /**
     * Create a new iterator over the given object hash.
     *
     * @param hash the <tt>THash</tt> we want to iterate over.
     */
    public TObjectHashIterator(TObjectHash<E> hash) {
        this.tHash = hash;
        this.expectedSize = hash.size();
        // Starts at capacity because the scan runs downward from the last slot.
        this.index = hash.capacity();
        this.objectHash = hash;
        this.objectTable = hash;
    }

    /**
     * Returns whether another entry remains in the underlying TObjectHash.
     */
    @Override
    public boolean hasNext() {
        // This does not move the position, so next() repeats the same scan.
        return nextIndex() >= 0;
    }

    /**
     * Returns the index of the next value in the data structure
     * or a negative value if the iterator is exhausted.
     *
     * @return an <code>int</code> value
     * @throws java.util.ConcurrentModificationException
     *          if the underlying
     *          collection's size has been modified since the iterator was
     *          created.
     */
    public final int nextIndex() {
        // Only a change in size is detected here.
        if (expectedSize != tHash.size()) {
            throw new ConcurrentModificationException();
        }

        Object[] set = objectHash._set;
        // Scans downward past FREE and REMOVED slots; once slot 0 is passed the result is -1.
        int i = index;
        while (i-- > 0 && (set[i] == TObjectHash.FREE || set[i] == TObjectHash.REMOVED)) ;

        return i;
    }

    @Override
    public Object next() {
        index = nextIndex();
        if (index >= 0) {
            Object obj = objectTable._set[index];
            if (obj == TObjectHash.FREE || obj == TObjectHash.REMOVED) {
                return null;
            }
            return obj;
        }

        throw new NoSuchElementException();
    }

    /**
     * Removes the last entry returned by the iterator.
     * Invoking this method more than once for a single entry
     * will leave the underlying data structure in a confused
     * state.
     */
    @Override
    public void remove() {
        if (expectedSize != tHash.size()) {
            throw new ConcurrentModificationException();
        }

        // Disable auto compaction during the remove.
        try {
            // With compaction off, removeAt cannot rearrange slots while this iterator holds a
            // position.
            tHash.tempDisableAutoCompaction();
            // removeAt is protected in THash, so it is reached through reflection.
            Method removeAt = THash.class.getDeclaredMethod("removeAt", int.class);
            removeAt.setAccessible(true);
            removeAt.invoke(tHash, index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        finally {
            // False means no compaction is run now; it only turns auto compaction back on.
            tHash.reenableAutoCompaction(false);
        }

        // Matches the size drop from removeAt, so the next size check does not throw.
        expectedSize--;
    }
}
