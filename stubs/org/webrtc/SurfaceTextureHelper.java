// Stand-in for WebRTC's org.webrtc.SurfaceTextureHelper: the handle a camera capturer is
// initialised with. No texture or capture thread is made (no media).
package org.webrtc;

public class SurfaceTextureHelper {

    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
