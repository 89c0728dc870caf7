/*
 * Maps each CaptureMode ordinal to a fixed switch label, Photo to 1 and Video to 2, so switches
 * can branch on an int; any other mode stays 0.
 */
package unnamed;

import com.elrelix.gallery.camera.CameraActivity;

public class CameraModeSwitchMap {
    public static final int[] $SwitchMap$com$elrelix$gallery$camera$CameraActivity$CaptureMode = new int[CameraActivity.CaptureMode.values().length];

    static {
        // A constant absent at runtime throws NoSuchFieldError, which is swallowed so the other
        // entry is still filled.
        try {
            $SwitchMap$com$elrelix$gallery$camera$CameraActivity$CaptureMode[CameraActivity.CaptureMode.Photo.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$elrelix$gallery$camera$CameraActivity$CaptureMode[CameraActivity.CaptureMode.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
