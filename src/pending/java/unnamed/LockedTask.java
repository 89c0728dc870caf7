package unnamed;

/**
 * Runs a task while holding the owner's lock; runtime failures are passed to the owner's error callback.
 */
public abstract class LockedTask implements Runnable{

    public final ConnectionManager owner;


    public LockedTask(ConnectionManager owner){
        this.owner = owner;
    }

    @Override
    public void run() {

        ConnectionManager.getLock(owner).lock();
        try {
            // Checking and clearing the interrupt flag after taking the lock lets a cancelled task
            // skip its work, yet the lock is still released.
            if(Thread.interrupted()){
                return;
            }

            performTask();

        } catch (RuntimeException e) {
            // Only runtime exceptions are routed to the error callback; errors still propagate to
            // the caller.
            ConnectionManager.getErrorCallback(owner).onFailure(e);
        } finally {
            ConnectionManager.getLock(owner).unlock();
        }

    }

    /**
     * The work to run while the owner's lock is held.
     */
    public abstract void performTask();
}
