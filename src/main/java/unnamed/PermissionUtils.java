/*
 * Checks runtime permissions against the application instance, turns permission strings into
 * display labels, and builds the permission list a call type needs. requestOrNotify chooses
 * between application-level toasts when no activity is given and activity-bound toasts through
 * notifyDenied. Both message paths report only permissions that are still not granted.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.jalviria.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Returns true for an empty argument list. After one check fails, && short-circuits, so later
     * permissions are not queried.
     */
    public static boolean areAllGranted(String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions)
            allGranted = allGranted && isGranted(permission);
        return allGranted;
    }

    public static boolean isGranted(String permission) {

        ChatApplication app = ChatApplication.getInstance();

        return ActivityCompat.checkSelfPermission(app, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses ToastUtils instead of an activity, so it works when requestOrNotify has no activity to
     * show toasts in.
     */
    public static void showDeniedMessages(String[] permissions) {
        for (String permission : permissions)
            if (!isGranted(permission))
                ToastUtils.show(
                        "Please enable the " + getPermissionLabel(permission) + " permission in app settings in order to use this feature",
                        Toast.LENGTH_SHORT);
    }

    public static void requestOrNotify(String[] permissions, Activity activity) {
        if (activity == null)
            showDeniedMessages(permissions);
        else {
            notifyDenied(activity, permissions);
        }
    }

    public static void notifyDenied(Activity activity, String[] permissions) {

        for (String permission : permissions) {

            // The rationale flag is queried for every permission, granted or not, but it matters
            // only when the permission is not granted.
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

            // A toast appears only for ungranted permissions where no rationale should be shown.
            // Ungranted permissions that still have a rationale get no message.
            if (!isGranted(permission) && !shouldShowRationale) {
                Toast.makeText(activity, "Please enable the " + getPermissionLabel(permission) + " permission in app settings", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String getPermissionLabel(String permission) {
        Resources res = ChatApplication.getInstance().getResources();

        // Only CAMERA and RECORD_AUDIO have localized string resources; every other permission
        // falls to the derived label.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return res.getString(R.string.camera_permission_name);
            case Manifest.permission.RECORD_AUDIO:
                return res.getString(R.string.record_audio_permission_name);
            default:
                // For example, "android.permission.READ_CONTACTS" becomes "READCONTACTS": the
                // prefix is removed and underscores are deleted rather than replaced by spaces.
                return permission.replace("android.permission.", "").replace("_", "");
        }
    }

    public static String[] getPermissionsFor(CallType callType) {
        List<String> permissions = new ArrayList<>();
        // Every call type gets the microphone permission, always first in the returned array.
        permissions.add(Manifest.permission.RECORD_AUDIO);

        // Audio and Video both add CAMERA, and SecurityCam adds storage writing. Any other
        // CallType value returns RECORD_AUDIO alone.
        switch (callType) {
            case Audio:
            case Video:
                permissions.add(Manifest.permission.CAMERA);
                break;

            case SecurityCam:
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }

        return permissions.toArray(new String[permissions.size()]);
    }

}
