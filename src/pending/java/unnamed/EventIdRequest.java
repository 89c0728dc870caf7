/*
 * Inner stub of AdServiceHost that asks the host's service to generate an event id into the
 * callback. On failure, it completes the callback with null.
 */
package unnamed;

import android.os.RemoteException;

public final class EventIdRequest extends AdServiceHost.AdServiceStub {
    public final TaskCompletionSource2 callback;
    public final AdServiceHost outer;

    public EventIdRequest(AdServiceHost outer, TaskCompletionSource2 callback) {
        // outer.super() binds this inner subclass to its enclosing AdServiceHost instance.
        outer.super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void requestEventId() throws RemoteException {
        AdServiceHost.getService(this.outer).generateEventId(this.callback);
    }

    @Override
    public final void onFailure() {
        this.callback.setResult(null);
    }
}
