/*
 * Checks client availability, then connects a set of API clients. Each client is sorted as
 * required (needs an availability check and its callback is not optional) or other. An
 * availability code of 0 means available. A nonzero result is enqueued as a connection error on
 * the owner's state host and nothing connects. Otherwise, the owner's own client may be connected,
 * and each client is connected with its callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class ConnectAllTask extends LockedTask {
    public final ConnectionManager owner2;
    public final Map<ApiKey2.Client, ApiOptionsCheck> clientCallbacks;

    public ConnectAllTask(ConnectionManager connectionManager, Map<ApiKey2.Client, ApiOptionsCheck> map) {
        super(connectionManager, null);
        this.owner2 = connectionManager;
        this.clientCallbacks = map;
    }

    @Override
    public final void performTask() {
        ApiChecker apiChecker = new ApiChecker(ConnectionManager.getAvailability(owner2));
        ArrayList requiredClients = new ArrayList();
        ArrayList otherClients = new ArrayList();
        for (ApiKey2.Client client : clientCallbacks.keySet()) {
            if (client.requiresAvailabilityCheck() && !ApiOptionsCheck.isOptional(clientCallbacks.get(client))) {
                requiredClients.add(client);
            } else {
                otherClients.add(client);
            }
        }
        // If the map is empty, no client is checked, so the -1 remains and is reported as the
        // error code.
        int i = -1;
        // With no required clients, one available client is enough. If none is available, i holds
        // the code of the last client checked.
        if (requiredClients.isEmpty()) {
            // Stop at the first client that is available
            int size = otherClients.size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    break;
                }
                ApiKey2.Client client = (ApiKey2.Client) otherClients.get(index);
                i = apiChecker.getClientAvailability(ConnectionManager.getContext(owner2), client);
                if (i == 0) {
                    break;
                }
                index++;
            }
        } else {
            // Stop at the first required client that is unavailable
            int size = requiredClients.size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    break;
                }
                ApiKey2.Client client = (ApiKey2.Client) requiredClients.get(index);
                i = apiChecker.getClientAvailability(ConnectionManager.getContext(owner2), client);
                if (i != 0) {
                    break;
                }
                index++;
            }
        }
        if (i != 0) {
            ConnectionResult connectionResult = new ConnectionResult(i, null);
            ConnectionManager.getStateHost(owner2).enqueue(new ConnectionErrorCallback(this, owner2, connectionResult));
            return;
        }
        if (ConnectionManager.shouldConnectClient(owner2) && ConnectionManager.getClient(owner2) != null) {
            ConnectionManager.getClient(owner2).connect();
        }
        for (ApiKey2.Client client : clientCallbacks.keySet()) {
            ConnectionCallbacks.ConnectionCallback connectionCallback = clientCallbacks.get(client);
            // A client that needs the check but is unavailable gets its error queued instead of a
            // connect call, while the others still connect.
            if (client.requiresAvailabilityCheck() && apiChecker.getClientAvailability(ConnectionManager.getContext(owner2), client) != 0) {
                ConnectionManager.getStateHost(owner2).enqueue(new ErrorReportingTask(this, owner2, connectionCallback));
                continue;
            }
            client.connect(connectionCallback);
        }
    }
}
