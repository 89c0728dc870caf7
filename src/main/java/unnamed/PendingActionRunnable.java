/*
 * Wraps a PendingAction so it runs wherever a Runnable is accepted, through PendingAction.execute.
 */
package unnamed;

public class PendingActionRunnable implements Runnable{
    private final PendingAction target;

    public PendingActionRunnable(PendingAction target) {
        this.target = target;
    }

    @Override
    public void run() {
        PendingAction.execute(target);
    }
}
