/*
 * Implements Camera.AutoFocusCallback to take a picture as soon as autofocus finishes, whether or
 * not focusing succeeded. It passes empty shutter and raw callbacks and hands the JPEG data to the
 * activity's pictureCallback.
 */
package unnamed;

import android.hardware.Camera;

import com.elrelix.gallery.camera.CameraActivity;

public class CameraAutoFocusListener implements Camera.AutoFocusCallback {

    public final CameraActivity activity;

    public CameraAutoFocusListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            // Any exception from takePicture is caught and ignored.
            camera.takePicture(() -> {

            }, (data, camera1) -> {}, activity.pictureCallback);
        } catch (Exception error) {
        }
    }
}
