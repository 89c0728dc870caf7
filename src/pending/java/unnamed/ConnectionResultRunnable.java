/*
 * Runnable that applies one connection result to the client behind an ApiKey. On success, it marks
 * the key as connecting, then either starts the client's connection or, if the client is already
 * connected, notifies the key. A SecurityException while connecting is logged and turned into a
 * failed result with code 10. Failures go to the ClientInfo stored in the manager's client map
 * under the key's client id.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Handles the result of a client's connection attempt.
 */
public final class ConnectionResultRunnable implements Runnable {

    public final ApiManager.ApiKey apiKey;

    public final ConnectionResult result;

    public ConnectionResultRunnable(ApiManager.ApiKey apiKey, ConnectionResult result) {
        this.apiKey = apiKey;
        this.result = result;
    }

    @Override
    public final void run() {
        final ConnectionResult result = this.result;

        if (result.isSuccess()) {
            // Success, proceed with the connection
            ApiManager.ApiKey.setConnecting(apiKey, true);
            final Client client = ApiManager.ApiKey.getClient(apiKey);
            // An already connected client is not connected again; the key is only notified.
            if (!client.isConnected()) {
                try {
                    client.connect(null, Collections.emptySet());
                } catch (final SecurityException securityException) {
                    Log.e("GoogleApiManager",
                            "Failed to get service from broker. ",
                            securityException);

                    Map<?, ApiManager.ClientInfo> map1 = ApiManager.getClientMap(apiKey.apiManager);

                    ApiManager.ClientInfo clientInfo = map1.get(ApiManager.ApiKey.getClientId(apiKey));
                    // A fresh result with code 10 takes the place of the exception when reporting
                    // the failure.
                    ConnectionResult connectionResult = new ConnectionResult(10);
                    clientInfo.onConnectionFailed(connectionResult);
                    return;
                }
            } else {
                ApiManager.ApiKey.notifyConnected(apiKey);
            }
            return;
        }

        Map<?, ApiManager.ClientInfo> map = ApiManager.getClientMap(apiKey.apiManager);
        // The map must hold an entry for this client id. Otherwise get returns null and this call
        // throws.
        map.get(ApiManager.ApiKey.getClientId(apiKey)).onConnectionFailed(result);
    }
}
