/*
 * Runnable that calls PendingTask.execute on its stored task when run; create is a static shortcut
 * for the constructor.
 */
package unnamed;

public final class PendingTaskRunnable implements Runnable {
    public final PendingTask task;

    public PendingTaskRunnable(PendingTask task) {
        this.task = task;
    }

    public static Runnable create(PendingTask task) {
        return new PendingTaskRunnable(task);
    }

    @Override
    public void run() {
        PendingTask.execute(this.task);
    }
}
