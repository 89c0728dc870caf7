// Stand-in for the way Firebase Cloud Messaging carries a server's data message to the device
// (firebase-messaging is not served, and FCM's servers and Play services' receiver cannot be had):
// a server that holds the device's registration token (FirebaseInstanceId) sends the data here, and
// the app's messaging service (the manifest's service with action MESSAGING_EVENT) gets it on the
// main thread, as the system would start it. A token that is not this device's is dropped, as FCM
// drops messages to unknown tokens. Works where the server runs in the app's process (the tests and
// the start command); a server in another process has no device to reach.
package com.google.firebase.messaging;

import android.app.AppGlobals;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.Map;

public final class PushTransport {

    /** The messaging service while it runs: the system keeps one instance of a started service. */
    private static FirebaseMessagingService running;
    /** The application it runs in; a new one (the app was started again) gets a new service. */
    private static Application runningIn;

    private PushTransport() {
    }

    /** Sends a data message to the device with that registration token; false when no device has it. */
    public static boolean send(String token, Map<String, String> data) {
        Application application = AppGlobals.getInitialApplication();
        if (application == null || token == null
                || !token.equals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken())) {
            return false;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(application.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        new Handler(Looper.getMainLooper()).post(() -> deliver(application, intent));
        return true;
    }

    private static synchronized void deliver(Application application, Intent intent) {
        if (running == null || runningIn != application) {
            List<ResolveInfo> services = application.getPackageManager().queryIntentServices(intent, 0);
            if (services.isEmpty()) {
                return;
            }
            try {
                running = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            running.attach(application);
            runningIn = application;
            running.onCreate();
        }
        running.onStartCommand(intent, 0, 1);
    }
}
