package unnamed;

/**
 * A pair consisting of a {@link ConnectionResult} and an integer.
 */
public final class SessionKey {
    public final ConnectionResult session;
    /**
     * Any int is stored, negatives included; there is no range check.
     */
    public final int index;

    /**
     * @param connectionResult The {@link ConnectionResult} of this pair.
     * @param index            The index of this pair.
     */
    public SessionKey(ConnectionResult connectionResult, int index) {
        super();
        // The null check runs before the field is assigned.
        Preconditions.requireNonNull(connectionResult);
        this.session = connectionResult;
        this.index = index;
    }

    /**
     * Returns the connection result of this pair.
     */
    public final ConnectionResult getSession() {
        return this.session;
    }

    /**
     * Returns the index of this pair.
     */
    public final int getIndex() {
        return this.index;
    }
}
