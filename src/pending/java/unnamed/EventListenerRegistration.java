/*
 * Registers a measurement event listener with its owning controller. It scans the owner's list of
 * (listener, wrapper) pairs for an equal listener and warns and stops if one is found; otherwise
 * it wraps the listener, records the pair and registers the wrapper with the measurement manager.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

public final class EventListenerRegistration extends ActivityController.CallbackStub {
    public final ActivityController owner;
    public final MeasurementEventListener listener;

    public EventListenerRegistration(ActivityController owner, MeasurementEventListener listener) {
        // Inner-class stub, so the owner is passed as the enclosing instance before the fields are
        // set.
        owner.super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void addOnEventListener() throws RemoteException {
        int i = 0;
        // Compares each pair's first element with equals; a duplicate leaves both the list and the
        // manager unchanged.
        while (i < ActivityController.getListeners(owner).size()) {

            if (listener.equals(((Pair)ActivityController.getListeners(owner).get(i)).first)) {
                Log.w(ActivityController.getTag(owner), "OnEventListener already registered.");
                return;
            }
            i += 1;
        }

        ActivityController.ListenerWrapper wrapper = new ActivityController.ListenerWrapper(listener);
        ActivityController.getListeners(owner).add(new Pair(listener, wrapper));
        ActivityController.getMeasurementManager(owner).registerOnMeasurementEventListener(wrapper);
    }
}
