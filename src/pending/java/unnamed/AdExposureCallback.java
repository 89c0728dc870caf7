/*
 * Callback tied to an ActivityController that reports its ad unit's exposure end to the
 * controller's measurement service.
 */
package unnamed;

import android.os.RemoteException;

public final class AdExposureCallback extends ActivityController.CallbackStub {
    public final ActivityController controller;
    public final String adUnitId;

    public AdExposureCallback(ActivityController activityController, String str) {
        activityController.super();
        this.controller = activityController;
        this.adUnitId = str;
    }

    @Override
    public final void endExposure() throws RemoteException {
        // Sends the stored ad unit id with the timestamp field that this class inherits rather
        // than declares.
        ActivityController.getMeasurementService(this.controller).endAdUnitExposure(this.adUnitId, this.timestamp);
    }
}
