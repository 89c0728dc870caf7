// Stand-in for the Facebook SDK's com.facebook.login.LoginManager.
// No Facebook app or web login: when login is asked for, it reads the account the Java system
// properties stubs.signin.email / stubs.signin.name (and stubs.signin.token) name, and answers the
// registered callback on the main thread: onSuccess with that account's token, or onCancel, as for
// a user who cancelled, when no email is set. Without stubs.signin.token the token is derived:
// "stub-facebook-" + base64url(email + "\n" + name), so a server replacement can tell the account.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String email = System.getProperty("stubs.signin.email");
        final AccessToken token;
        if (email == null || email.isEmpty()) {
            token = null;
        } else {
            String value = System.getProperty("stubs.signin.token");
            if (value == null || value.isEmpty()) {
                String name = System.getProperty("stubs.signin.name", "");
                value = "stub-facebook-" + Base64.encodeToString((email + "\n" + name).getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            }
            token = new AccessToken(value);
        }
        final FacebookCallback<LoginResult> target = callback;
        // The real login answers later, from the activity result; this answers on the next turn
        // of the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (token == null) {
                    target.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(token);
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
