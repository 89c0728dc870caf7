package unnamed;

/**
 * Supplier function
 * @param <V> the type of the supplied value
 */
public interface Supplier<V> {
    /**
     * Returns the supplied value; this interface promises nothing about caching or null.
     */
    V get();
}
