package app.collection;

/**
 * @param <K> Key element type
 */
public interface KeyedCollection<K> {
}
