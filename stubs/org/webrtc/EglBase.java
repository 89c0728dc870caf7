// Stand-in for WebRTC's org.webrtc.EglBase: no OpenGL here. create() gives a handle whose context
// the renderers and codec factories take; there is no surface or GL state to release.
package org.webrtc;

public class EglBase {

    /** The shared context handle passed to renderers, codec factories and SurfaceTextureHelper. */
    public interface Context {
    }

    private final Context context = new Context() {
    };

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void releaseSurface() {
    }

    public void detachCurrent() {
    }

    public void release() {
    }
}
