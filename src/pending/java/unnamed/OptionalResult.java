/*
 * Immutable pair of a readiness flag and a result value; the one-argument constructor leaves the
 * value null.
 */
package unnamed;

public final class OptionalResult {
    public final boolean ready;
    public final ResultValue2 value;

    public OptionalResult(boolean ready) {
        this(null, ready);
    }

    public OptionalResult(ResultValue2 value, boolean ready) {
        this.ready = ready;
        this.value = value;
    }



    public ResultValue2 getValue() {
        return this.value;
    }

    public boolean isReady() {
        return this.ready;
    }
}
