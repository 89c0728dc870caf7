// Stand-in for Login with Amazon's AuthCancellation (a sign-in service, not rebuilt).
package com.amazon.identity.auth.device.api.authorization;

public final class AuthCancellation {

    public String getDescription() {
        return "The user cancelled the sign-in";
    }
}
