// Stand-in for WebRTC's org.webrtc.CameraVideoCapturer: a camera capturer that can be started,
// stopped and switched to the next camera. The stand-in capturers deliver no frames (no media).
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {

    /** Callers pass null; the stand-in camera never opens a device, so it has no events. */
    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    boolean isScreencast();

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
