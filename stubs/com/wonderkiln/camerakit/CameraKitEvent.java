// Stand-in for CameraKit's com.wonderkiln.camerakit.CameraKitEvent (CameraKit is not served): the
// common type of what a CameraView reports to its listeners.
package com.wonderkiln.camerakit;

public class CameraKitEvent {

    CameraKitEvent() {
    }
}
