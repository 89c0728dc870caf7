/*
 * Captures one setUserProperty request; execute sends it to the service from
 * ActivityController.getService, wrapping rawValue with ObjectWrapper.wrap and adding the
 * inherited timestamp.
 */
package unnamed;

import android.os.RemoteException;

public final class SetUserPropertyTask extends ActivityController.CallbackStub {

    public final ActivityController client;
    public final String value;
    public final Object rawValue;
    public final String name;
    public final boolean overwrite;

    public SetUserPropertyTask(ActivityController client, String value, String name, Object rawValue, boolean overwrite) {
        // client.super() makes client the enclosing instance of the inner class CallbackStub and
        // must come first in the constructor.
        client.super();

        this.client = client;
        this.value = value;
        this.name = name;
        this.rawValue = rawValue;
        this.overwrite = overwrite;
    }

    @Override
    public final void execute() throws RemoteException {
        // A RemoteException from the service propagates to the caller of execute.
        ActivityController.getService(client).setUserProperty(value, name, ObjectWrapper.wrap(rawValue), overwrite, timestamp);
    }
}
