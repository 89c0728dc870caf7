/*
 * Each run calls flush(0) on the held Scheduler2 and does nothing else.
 */
package unnamed;

public class FlushRunnable implements Runnable {
    public final Scheduler2 target;

    public FlushRunnable(Scheduler2 scheduler) {
        this.target = scheduler;
    }

    @Override
    public void run() {
        target.flush(0);
    }
}
