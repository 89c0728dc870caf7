// Stand-in for the Facebook SDK's com.facebook.FacebookException (sign-in is not rebuilt; the
// served SDK cannot hand back a named account): the error a login callback receives.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
