// Stand-in for Login with Amazon's AuthorizeListener (a sign-in service, not rebuilt).
package com.amazon.identity.auth.device.api.authorization;

public abstract class AuthorizeListener {

    public abstract void onSuccess(AuthorizeResult result);

    public abstract void onError(AuthError error);

    public abstract void onCancel(AuthCancellation cancellation);
}
