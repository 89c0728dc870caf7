/*
 * Binder interface with two calls, signIn and silentSignIn. Each takes Google sign-in options and
 * a callback for the result, and either may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * An interface for the signin service.
 */
public interface SignInService extends IInterface {

    void signIn(SignInCallback callback, GoogleSignInOptions options) throws RemoteException;

    void silentSignIn(SignInCallback callback, GoogleSignInOptions options) throws RemoteException;
}
