// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the real one (firebase-iid
// 20.2.3, served) needs a FirebaseApp set up from google-services config and Firebase's servers.
// This one makes a push token on the device itself: random once, then kept in the app's shared
// preferences, so the same token comes back on every call and after a restart, as a real
// registration token does until it is rotated.
package com.google.firebase.iid;

import android.app.AppGlobals;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    /** Kept here when there is no application to store it in (plain JVM without Robolectric). */
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Completes at once; listeners run on the main thread, as with the real task. */
    public Task<InstanceIdResult> getInstanceId() {
        final String value = currentToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return value;
            }
        });
    }

    private synchronized String currentToken() {
        if (token != null) {
            return token;
        }
        Application application = AppGlobals.getInitialApplication();
        if (application == null) {
            token = newToken();
            return token;
        }
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, 0);
        String stored = preferences.getString(KEY_TOKEN, null);
        if (stored == null) {
            stored = newToken();
            preferences.edit().putString(KEY_TOKEN, stored).commit();
        }
        token = stored;
        return token;
    }

    /** An instance id and a secret part, "id:secret", like the shape of an FCM token. */
    private static String newToken() {
        SecureRandom random = new SecureRandom();
        byte[] id = new byte[8];
        byte[] secret = new byte[32];
        random.nextBytes(id);
        random.nextBytes(secret);
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(secret, flags);
    }
}
