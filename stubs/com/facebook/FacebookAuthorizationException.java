// Stand-in for the Facebook SDK's com.facebook.FacebookAuthorizationException
// the login error the app answers by logging out and trying again.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
