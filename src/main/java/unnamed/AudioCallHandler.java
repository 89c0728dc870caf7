package unnamed;

/**
 * A precondition checked before CallManager runs call work (see BackgroundRunner).
 */
public interface AudioCallHandler {
    /** Returns false, after telling the user why, when the work must not run. */
    boolean canProceed();
}
