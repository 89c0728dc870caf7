/*
 * Disposes at most once and runs the subclass cleanup, onDispose, on the main thread: directly
 * when called there, otherwise posted as a DisposeTask on the main-thread scheduler.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractDisposable implements Disposable {

    public final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    @Override
    public final void dispose() {
        // compareAndSet lets exactly one caller through even under concurrent calls; isDisposed
        // reports true from here, before onDispose has run.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(new DisposeTask(this));
            }
        }
    }

    public abstract void onDispose();
}
