// Stand-in for WebRTC's org.webrtc.CameraEnumerationAndroid: only the capture format (size) that
// CameraEnumerator.getSupportedFormats lists.
package org.webrtc;

public class CameraEnumerationAndroid {

    private CameraEnumerationAndroid() {
    }

    public static class CaptureFormat {
        public final int width;
        public final int height;

        CaptureFormat(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
