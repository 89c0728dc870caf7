// Stand-in for WebRTC's org.webrtc.RendererCommon: the scaling types and the renderer events type
// that SurfaceViewRenderer takes.
package org.webrtc;

public class RendererCommon {

    private RendererCommon() {
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /** Callers only pass null here; the stand-in renders nothing, so there is nothing to report. */
    public interface RendererEvents {
    }
}
