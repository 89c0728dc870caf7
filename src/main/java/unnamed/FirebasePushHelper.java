/*
 * Registers and unregisters this device's Firebase push token with the backend, and keeps the last
 * successfully registered token in SessionPreferences. When push is enabled, register fetches the
 * current Firebase token and sends it only if no token is saved or the saved one differs.
 * unregister sends the saved token as inactive. sendRegistrationToServer makes the network call
 * once MessengerTokenManager emits, then saves or clears the stored token depending on the active
 * flag. checkPlayServices is a separate guard that reports whether Google Play services are
 * usable.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.reactivex.schedulers.Schedulers;

public class FirebasePushHelper
{
    private static final String TAG = "FirebaseHelper";

    public static boolean checkPlayServices(Activity activity)
    {
        boolean result = true;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // Any non-zero code counts as unavailable and makes the method return false. Before
        // returning, it either shows a resolution dialog or, when the user cannot resolve the
        // error, finishes the activity.
        if (resultCode != 0)
        {
            if (googleApiAvailability.isUserResolvableError(resultCode))
            {
                googleApiAvailability.getErrorDialog(activity, resultCode, 9000).show();
            }
            else
            {
                Logger2.info(TAG, "This device is not supported.");
                activity.finish();
            }
            result = false;
        }
        return result;
    }

    public static void sendRegistrationToServer(String fireBaseToken, boolean isActive)
    {
        Logger2.debug(TAG, "sendRegistrationToServer: " + fireBaseToken);
        DeviceRegistrationParams paramsObject = new DeviceRegistrationParams();
        paramsObject.deviceId = fireBaseToken;
        paramsObject.description = "Android - " + Build.MODEL + " - v.(" + Build.VERSION.RELEASE + ")";
        paramsObject.isActive = isActive;
        paramsObject.uniqueDeviceId = ChatApplication.getInstance().getUniqueDeviceId();
        paramsObject.idMobileApplication = 3;
        paramsObject.appVersion = ChatApplication.getAppVersionName();
        // The messenger token is awaited only to order the calls: flatMap ignores its value and
        // sends paramsObject. There is no observeOn, so the result handlers are not moved to the
        // main thread.
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> ServiceFactory.getV11Service().registerDevice(paramsObject))
                .subscribe(response -> {
                    // A successful active registration saves the sent token, so later register
                    // calls skip an unchanged token. A successful inactive one clears it, so the
                    // next register sees no saved token and registers as active.
                    if (isActive)
                    {
                        SessionPreferences.setFcmToken(fireBaseToken);
                        Logger2.debug(TAG, "Success registering device in db: " + response);
                    }
                    else
                    {
                        SessionPreferences.clearFcmToken();
                        Logger2.debug(TAG, "Success unregistering  device in db: " + response);
                    }
                }, error -> {
                    Logger2.error(TAG, "Error registering device in db: " + error.getMessage());
                });
    }

    public static void register(boolean isActive)
    {
        // Registration runs when no notification options are stored or when
        // PushMobileNotifications is true.
        if (SessionPreferences.getNotificationOptions() == null || SessionPreferences.getNotificationOptions().PushMobileNotifications)
        {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                if (!task.isSuccessful())
                {
                    Logger2.warn(TAG, "getInstanceId failed: " + task.getException());
                    return;
                }
                InstanceIdResult result = task.getResult();
                String token = result.getToken();
                String savedToken = SessionPreferences.getFcmToken();
                // Example: saved "a" and current "b" sends "b" with the caller's isActive. Saved
                // "b" and current "b" sends nothing. With nothing saved, the current token is sent
                // as active even when isActive is false.
                if (savedToken != null && !token.equals(savedToken))
                {
                    sendRegistrationToServer(token, isActive);
                }
                else if (savedToken == null)
                {
                    sendRegistrationToServer(token, true);
                }
            });
        }
        else
        {
            Logger2.debug(TAG, "User has turned off push notifications");
        }
    }

    public static void unregister()
    {
        String fireBaseToken = SessionPreferences.getFcmToken();
        // Skips the call when nothing is saved or the saved token is empty. On success,
        // sendRegistrationToServer clears the stored token.
        if (fireBaseToken != null && !"".equals(fireBaseToken))
        {
            sendRegistrationToServer(fireBaseToken, false);
        }
    }

}
