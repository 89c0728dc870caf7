// Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer: a plain Android SurfaceView that takes
// video sinks' frames and draws nothing (no media, no OpenGL); a frame listener gets a blank frame. Layouts and ButterKnife can still
// inflate and find it, and the app's init/scaling/mirror/release calls are accepted.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setMirror(boolean mirror) {
    }

    /** No media: a listener gets the next frame as one blank frame of the view's size (at least 1x1), on a render thread of its own. */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * scale)), Math.max(1, (int) (getHeight() * scale)), Bitmap.Config.ARGB_8888);
        new Thread(() -> listener.onFrame(frame), "EglRenderer").start();
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
    }

    public void release() {
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }
}
