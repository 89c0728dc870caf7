/*
 * Forwards camera auto-focus results, together with the owning CameraController, to the static
 * CameraController.handleAutoFocus.
 */
package unnamed;

import android.hardware.Camera;

public class AutoFocusListener implements Camera.AutoFocusCallback {

    public final CameraController owner;

    public AutoFocusListener(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CameraController.handleAutoFocus(owner,
                success,
                camera);
    }

}
