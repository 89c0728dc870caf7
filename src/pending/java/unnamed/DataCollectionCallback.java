/*
 * Callback that, when applyDataCollection runs, passes the data-collection flag fixed at
 * construction to the service obtained from the given ActivityController.
 */
package unnamed;

import android.os.RemoteException;

public final class DataCollectionCallback extends ActivityController.CallbackStub {

    public final ActivityController client;
    public final boolean dataCollectionEnabled;

    public DataCollectionCallback(final ActivityController client, final boolean dataCollectionEnabled) {
        // CallbackStub is an inner class of ActivityController, so its outer instance is given
        // explicitly.
        client.super();
        this.client = client;
        this.dataCollectionEnabled = dataCollectionEnabled;
    }

    @Override
    public final void applyDataCollection() throws RemoteException  {
        ActivityController.getService(this.client).setDataCollectionEnabled(this.dataCollectionEnabled);
    }


}
