/*
 * An abstract base for clients bound to a service, built on ConnectionCallbacks. The short
 * constructor looks up the shared registry and the availability checker, and rejects null
 * listeners through checkNotNull. The long constructor wraps the listeners in forwarders and
 * passes the real client package up. Account and scopes are read once from the ClientSettings,
 * with scopes going through validateScopes and its expandScopes hook, so later changes to the
 * settings are not seen.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public abstract class ServiceClient<T extends IInterface> extends ConnectionCallbacks<T> implements ApiKey2.Client, ConnectionManager.Listener {
    public final Account account;
    public final Set<Scope> scopes;
    public final ClientSettings clientSettings;

    public ServiceClient(Context context, Looper looper, int clientSettingsKey, ClientSettings clientSettings2, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this(context, looper, ClientRegistry.getInstance(context), ApiAvailability.getInstance(), clientSettingsKey, clientSettings2, Preconditions.checkNotNull(connectionCallbacks), Preconditions.checkNotNull(onConnectionFailedListener));
    }

    public ServiceClient(Context context, Looper looper, ClientRegistry clientRegistry, ApiAvailability apiAvailability, int clientSettingsKey, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, clientRegistry, apiAvailability, clientSettingsKey, wrapConnectionCallbacks(connectionCallbacks), wrapConnectionFailedListener(onConnectionFailedListener), clientSettings.getRealClientPackage());
        this.clientSettings = clientSettings;
        this.account = clientSettings.getAccount();
        this.scopes = validateScopes(clientSettings.getAllScopes());
    }

    /**
     * A null listener stays null instead of being wrapped, so the superclass gets null and not a
     * forwarder.
     */
    public static WrappedFailedListener wrapConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        if (onConnectionFailedListener == null) {
            return null;
        }
        return new ForwardingListener(onConnectionFailedListener);
    }

    /**
     * A hook that subclasses can override to see the scope set; the base version returns its input
     * unchanged.
     */
    public Set<Scope> expandScopes(Set<Scope> set) {
        return set;
    }

    /**
     * Same null rule as the failure listener: null in gives null out.
     */
    public static WrappedCallbacks wrapConnectionCallbacks(GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        if (connectionCallbacks == null) {
            return null;
        }
        return new ConnectionCallbacksForwarder(connectionCallbacks);
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    public int getServiceVersion() {
        return super.getServiceVersion();
    }

    public final ClientSettings getClientSettings() {
        return this.clientSettings;
    }

    @Override
    public final Set<Scope> getScopes() {
        return this.scopes;
    }

    /**
     * Runs the expandScopes hook and returns the set it was given, not the hook's return value.
     */
    public final Set<Scope> validateScopes(Set<Scope> scopes2) {
        expandScopes(scopes2);
        for (Scope scope : scopes2) {
            if (!scopes2.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        return scopes2;
    }
}
