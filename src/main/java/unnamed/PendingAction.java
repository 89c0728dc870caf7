package unnamed;

/**
 * Work queued by CallManager until the call screen is ready for the events it posts.
 */
public interface PendingAction {
    void execute();

    static void execute(PendingAction action) {
        action.execute();
    }
}
