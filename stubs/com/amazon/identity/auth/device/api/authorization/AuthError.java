// Stand-in for Login with Amazon's AuthError (a sign-in service, not rebuilt).
package com.amazon.identity.auth.device.api.authorization;

public final class AuthError extends Exception {

    public AuthError(String message) {
        super(message);
    }
}
