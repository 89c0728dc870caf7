/*
 * When dispatched, hands the caller's ResponseCallback a SignInResult that wraps this stub. The
 * base class is constructed with null rather than with the holder.
 */
package unnamed;

import android.os.RemoteException;

public final class SignInCallbackStub extends SignInCallbackBase {

  public SignInCallbackStub(CallbackHolder holder) {
    super(null);
  }

  @Override
  public final void dispatch(ResponseCallback callback) throws RemoteException {
    callback.onResult(new SignInResult(this));
  }
}
