/*
 * Runnable that, when run, passes its task to Dispatcher.dispatchTask and then dispatches the
 * task's payload through the same source dispatcher.
 */
package unnamed;

public final class DeferredRunnable implements Runnable {
        public final Dispatcher source;

        public final Task target;

        public DeferredRunnable(Dispatcher source, Task target) {
            this.source = source;
            this.target = target;
        }

        @Override
        public final void run() {
            Dispatcher.dispatchTask(source, target);
            source.dispatch(target.payload);
        }
    }
