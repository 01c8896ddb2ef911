package app.visitor;

/**
 * A simple entry visitor for primitive number mapping operation
 *
 * @param <K> key
 */
public interface EntryVisitor<K> {

    /**
     * Iterate the next element.
     * @return true to next or else to break
     */
    boolean visit(K key, int value);
}
