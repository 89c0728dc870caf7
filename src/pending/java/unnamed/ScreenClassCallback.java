/*
 * Inner callback of an ActivityController that asks the controller's service for the current
 * screen class, passing along the task completion source; an empty response completes that source
 * with null.
 */
package unnamed;

import android.os.RemoteException;

public final class ScreenClassCallback extends ActivityController.CallbackStub {
    public final TaskCompletionSource2 callback;

    public ScreenClassCallback(ActivityController twoWayBarrier, TaskCompletionSource2 callback) {
        // The inner superclass needs its enclosing controller, so the qualified super call binds
        // it before any field is set.
        twoWayBarrier.super();
        this.owner = twoWayBarrier;
        this.callback = callback;
    }

    @Override
    public final void getCurrentScreenClass2() throws RemoteException {
        ActivityController.getService(this.owner).getCurrentScreenClass(callback);
    }

    @Override
    public final void onEmpty() { callback.setResult(null); }

    public final ActivityController owner;
}
