/*
 * Client builder whose createClient returns a new GmsServiceClient on each call, passing along the
 * context, looper, settings and both connection listeners.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Builds {@link GmsServiceClient} instances.
 */
public final class ClientFactory extends ApiKey2.ClientBuilder {

    @Override
    public final ApiKey2.Client createClient(Context context, Looper looper,
                                             ClientSettings clientSettings, Object options,
                                             ApiClient.ConnectionCallbacks connectedListener,
                                             ApiClient.OnConnectionFailedListener connectionFailedListener) {

        // The options argument is not passed to the client.
        return new GmsServiceClient(context, looper, clientSettings, connectedListener, connectionFailedListener);
    }
}
