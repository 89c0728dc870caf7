package com.jalviria;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services on the Robolectric device (a device's services, not rebuilt; shadows named in
 * robolectric.properties): absent, as on this device, unless a test installs them. Installed, they are available and
 * their token service gives the account an access token that names it, which the replacement server's Google
 * Calendar stand-in reads.
 */
public final class PlayServicesDevice {

    static volatile boolean installed;

    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class Availability {

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return installed ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return isGooglePlayServicesAvailable(context);
        }
    }

    @Implements(value = GoogleAuthUtil.class, isInAndroidSdk = false)
    public static class Auth {

        @Implementation
        protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
            if (!installed) {
                throw new GoogleAuthException("Google Play services is missing.");
            }
            return "google-token:" + accountName;
        }
    }
}
