// Stand-in for WebRTC's org.webrtc.EglRenderer: only its FrameListener, which the app hands to
// SurfaceViewRenderer.addFrameListener to take a screenshot. No frames are drawn here.
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {

    private EglRenderer() {
    }

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
