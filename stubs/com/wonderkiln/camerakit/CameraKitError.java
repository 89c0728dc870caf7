// Stand-in for CameraKit's com.wonderkiln.camerakit.CameraKitError (CameraKit is not served): reported
// when a capture is asked of a camera that is not started.
package com.wonderkiln.camerakit;

public class CameraKitError extends CameraKitEvent {

    CameraKitError() {
    }
}
