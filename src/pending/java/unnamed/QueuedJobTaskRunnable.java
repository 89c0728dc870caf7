/*
 * Runnable that calls QueuedJob.execute on the job it was built with, each time run is invoked.
 */
package unnamed;

public class QueuedJobTaskRunnable implements Runnable {
    public final QueuedJob job;

    public QueuedJobTaskRunnable(QueuedJob queuedJob) {
        this.job = queuedJob;
    }

    @Override
    public void run() {
        QueuedJob.execute(this.job);
    }
}
