/*
 * HostTask that calls retry(1) on its owner when run; the host is passed to the HostTask base.
 */
package unnamed;

public final class DelayedRetryTask extends HostTask {
    public final RetryOwner owner;

    public DelayedRetryTask(RetryOwner owner, TaskHost host) {
        super(host);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.retry(1);
    }
}
