package unnamed;

/**
 * Wrapper for a value with a priority.
 */
public abstract class PrioritizedValue<T> {

    public abstract xA getPriority();

    public abstract T getValue();

    public abstract Integer getCode();

    /**
     * Always uses priority xA.HIGHEST, with null passed ahead of the value.
     */
    public static <T> PrioritizedValue<T> of(T value) {
        return new uA<T>(null, value, xA.HIGHEST);
    }
}
