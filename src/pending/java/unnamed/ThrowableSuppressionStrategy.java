/*
 * Records a suppressed exception against its thrown exception in a cache keyed by the thrown one.
 * Like Throwable.addSuppressed, it rejects self-suppression and null.
 */
package unnamed;

public final class ThrowableSuppressionStrategy extends SuppressionStrategy {
    public final ThrowableSuppressionCache suppressions = new ThrowableSuppressionCache();

    @Override
    public final void addSuppressed(Throwable thrownException, Throwable exception) {
        if (exception == thrownException) {
            throw new IllegalArgumentException("Self suppression is not allowed.", exception);
        } else if (exception == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        } else {
            this.suppressions.getSuppressedExceptions(thrownException, true).add(exception);
        }
    }
}
