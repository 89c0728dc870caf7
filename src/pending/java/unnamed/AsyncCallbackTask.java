/*
 * A ScheduledTask whose run hands the stored scheduler to TaskScheduler.executePending; the
 * listener goes up to the ScheduledTask constructor.
 */
package unnamed;

public final class AsyncCallbackTask  extends ScheduledTask {

    public final TaskScheduler scheduler;

    public AsyncCallbackTask(TaskScheduler scheduler, TaskListener listener) {
        super(listener);
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        TaskScheduler.executePending(scheduler);
    }

}
