/*
 * Callback stub that, on pause, tells the controller's service which activity paused, passing the
 * activity wrapped as an object together with the inherited state.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityPauseListener
        extends ActivityController.CallbackStub {
    public final Activity activity;
    public final ActivityController.ActivityHolder bridge;

    public ActivityPauseListener(ActivityController.ActivityHolder activityHolder, Activity activity) {
        // CallbackStub is an inner class, so the holder's controller is its enclosing instance
        activityHolder.controller.super();
        this.bridge = activityHolder;
        this.activity = activity;
    }

    @Override
    public final void onPause() throws RemoteException {
        // Looks up the service through the holder's controller at call time rather than caching
        // it.
        ActivityController.getService(this.bridge.controller).onActivityPaused(ObjectWrapper.wrap(this.activity), this.state);
    }
}
