/*
 * Per-thread Boolean flag whose value starts as false in each thread.
 */
package unnamed;

public final class BooleanThreadLocal
        extends ThreadLocal<Boolean> {
    @Override
    public final Boolean initialValue() {
        return Boolean.valueOf(false);
    }
}
