package app.map;

import app.visitor.EntryVisitor;

/**
 * Map interface with object as key and primitive number
 * as value
 *
 * @param <K> key type
 */
public interface ObjectToIntMap<K> {

    /**
     * Check the given key in the map or not.
     *
     * @param key the key instance
     * @return true found or else
     */
    boolean containsKey(Object key);

    /**
     * Returns the <code>number</code> value the given key is associated
     * with.
     *
     * @param key the key whose associated value is to be returned
     * @return the value
     */
    int get(Object key);

    /**
     * Returns the value that stands for a missing entry.
     *
     * @return int
     */
    int getNoEntryValue();

    /**
     * Execute a procedure for each entry in the map.
     *
     * @param visitor an <code>EntryVisitor</code> value
     * @return false if the iteration was terminated prematurely (e.g.
     * the procedure returned false for some entry.
     */
    boolean forEachEntry(EntryVisitor<? super K> visitor);

    /**
     * Returns the number of entries in the map.
     *
     * @return the number of entries in the map.
     */
    int size();
}
