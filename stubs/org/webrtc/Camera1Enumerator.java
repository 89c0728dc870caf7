// Stand-in for WebRTC's org.webrtc.Camera1Enumerator: there is no camera on this host, so it
// reports a fake back camera ("Camera 0, Facing back") and a fake front one ("Camera 1, Facing
// front"), each with 640x480 and 1280x720 formats, so that the live-broadcast code can start
// local media. Its capturers keep their state (initialised, capturing, current camera) and
// deliver no frames.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {

    private static final String[] DEVICE_NAMES = {"Camera 0, Facing back", "Camera 1, Facing front"};

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return DEVICE_NAMES.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return DEVICE_NAMES[indexOf(deviceName)].endsWith("Facing front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(indexOf(deviceName));
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        indexOf(deviceName);
        return Arrays.asList(new CameraEnumerationAndroid.CaptureFormat(640, 480),
                new CameraEnumerationAndroid.CaptureFormat(1280, 720));
    }

    private static int indexOf(String deviceName) {
        int index = Arrays.asList(DEVICE_NAMES).indexOf(deviceName);
        if (index < 0) {
            throw new IllegalArgumentException("No camera named " + deviceName);
        }
        return index;
    }

    /** A capturer for one of the fake cameras. */
    private static final class Capturer implements CameraVideoCapturer {
        private int cameraIndex;
        private boolean initialized;
        private boolean capturing;

        Capturer(int cameraIndex) {
            this.cameraIndex = cameraIndex;
        }

        @Override
        public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            initialized = true;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            if (!initialized) {
                throw new IllegalStateException("startCapture called before initialize");
            }
            capturing = true;
        }

        @Override
        public synchronized void stopCapture() throws InterruptedException {
            capturing = false;
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            boolean front;
            synchronized (this) {
                if (!capturing) {
                    if (switchEventsHandler != null) {
                        switchEventsHandler.onCameraSwitchError("Camera switch failed: the camera is not capturing");
                    }
                    return;
                }
                cameraIndex = (cameraIndex + 1) % DEVICE_NAMES.length;
                front = DEVICE_NAMES[cameraIndex].endsWith("Facing front");
            }
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(front);
            }
        }
    }
}
