// Stand-in for CameraKit's com.wonderkiln.camerakit.CameraKitEventListener (CameraKit is not served):
// what a CameraView calls back, on the main thread.
package com.wonderkiln.camerakit;

public interface CameraKitEventListener {

    void onEvent(CameraKitEvent event);

    void onError(CameraKitError error);

    void onImage(CameraKitImage image);

    void onVideo(CameraKitVideo video);
}
