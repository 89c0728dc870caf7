/*
 * Service client for the sign-in service that settles its GoogleSignInOptions at construction.
 * Null options fall back to a default build, and every scope in the client settings is added
 * through the builder's a method before the final options are stored. createServiceInterface turns
 * the bound IBinder into a local SignInService or a SignInServiceProxy. getSignInIntent builds the
 * intent from the stored options.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

public final class SignInClient2 extends ServiceClient {
    public final GoogleSignInOptions signInOptions;

    public SignInClient2(Context context, Looper looper, ClientSettings clientSettings,
                         GoogleSignInOptions opts, ApiClient.ConnectionCallbacks connectionCallbacks,
                         ApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The super call must come before the option handling, so the options are settled only
        // after ServiceClient is constructed.
        super(context, looper, 91, clientSettings, connectionCallbacks, connectionFailedListener);
        if (opts == null) {
            opts = new GoogleSignInOptions.Builder().build();
        }
        // When the settings carry no scopes, the options are kept as given or defaulted, without a
        // rebuild.
        if (!clientSettings.getAllScopes().isEmpty()) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(opts);
            for (Scope scope : clientSettings.getAllScopes()) {
              builder.a(scope);
            }
            opts = builder.build();
        }
        this.signInOptions = opts;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }

    @Override
    public final boolean providesSignIn() {
        return true;
    }

    public final GoogleSignInOptions getSignInOptions() {
        return signInOptions;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface =
                iBinder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        // A binder from this process with a matching local interface is returned as is, with no
        // cross-process proxy.
        if (queryLocalInterface instanceof SignInService) {
            return (SignInService) queryLocalInterface;
        }
        return new SignInServiceProxy(iBinder);
    }

    @Override
    public final Intent getSignInIntent() {
        return SignInResultParser.createSignInIntent(getContext(), signInOptions);
    }
}
