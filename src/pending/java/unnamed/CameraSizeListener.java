/*
 * CameraListener subclass that handles a camera size change. It passes the new width and height to
 * the object returned by CameraView.a, and the width alone to the object returned by CameraView.b.
 */
package unnamed;

import android.content.Context;

import com.wonderkiln.camerakit.CameraView;

public class CameraSizeListener extends CameraListener {

    public final CameraView cameraView;

    public CameraSizeListener(CameraView cameraView, Context context) {
        super(context);
        this.cameraView = cameraView;
    }

    @Override public void onCameraSizeChanged(int width, int height) {
        CameraView.a(cameraView).a(width, height);
        CameraView.b(cameraView).a(width);
    }

}
