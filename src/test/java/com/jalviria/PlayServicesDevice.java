package com.jalviria;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Google Play services on the Robolectric device (a device's services, not rebuilt; shadows named in
 * robolectric.properties): as this device has them (missing) unless a test installs them. Installed, they are available and
 * their token service gives the account an access token that names it, which the replacement server's Google
 * Calendar stand-in reads.
 */
public final class PlayServicesDevice {

    static volatile boolean installed;

    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class Availability {

        @RealObject
        private GoogleApiAvailability real;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return installed ? ConnectionResult.SUCCESS : reflector(Real.class, real).isGooglePlayServicesAvailable(context);
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return installed ? ConnectionResult.SUCCESS : reflector(Real.class, real).isGooglePlayServicesAvailable(context, minVersion);
        }

        @ForType(GoogleApiAvailability.class)
        interface Real {
            @Direct
            int isGooglePlayServicesAvailable(Context context);

            @Direct
            int isGooglePlayServicesAvailable(Context context, int minVersion);
        }
    }

    @Implements(value = GoogleAuthUtil.class, isInAndroidSdk = false)
    public static class Auth {

        @Implementation
        protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
            return installed ? "google-token:" + accountName : reflector(Real.class).getToken(context, accountName, scope);
        }

        @ForType(GoogleAuthUtil.class)
        interface Real {
            @Static
            @Direct
            String getToken(Context context, String accountName, String scope);
        }
    }
}
