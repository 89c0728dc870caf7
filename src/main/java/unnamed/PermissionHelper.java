/*
 * Static checks and messages for runtime permissions. It lists what a call type needs, tests
 * grants against the application, and toasts a readable name for each permission still missing.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions a call needs.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Checks against ChatApplication's instance rather than a passed context. It returns true for
     * an empty list and false at the first permission not granted.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ChatApplication.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Audio always; audio and video calls add the camera, security cam calls add storage. */
    public static String[] getCallPermissions(CallType callType) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        // Audio falls through to Video, so an audio call also asks for the camera.
        switch (callType) {
            case Audio:
            case Video:
                permissions.add(Manifest.permission.CAMERA);
                break;
            case SecurityCam:
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
        return permissions.toArray(new String[0]);
    }

    /** Tells the user which of the permissions are still missing. */
    public static void onPermissionsDenied(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Turns "android.permission.RECORD_AUDIO" into "record audio", and each missing
                // permission gets its own toast.
                ToastUtils.show("Please enable the " + permission.replace("android.permission.", "").replace("_", " ").toLowerCase()
                        + " permission in app settings in order to use this feature", 0);
            }
        }
    }
}
