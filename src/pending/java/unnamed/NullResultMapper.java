/*
 * Converts every Result to null, ignoring its argument.
 */
package unnamed;

public final class NullResultMapper implements PendingResultUtil.ResultConverter {

    @Override
    public final Object convert(Result code) {
        return null;
    }
}
