/*
 * Passes each camera preview frame and its Camera to the static CameraFrameHandler.handleFrame,
 * along with the stored handler.
 */
package unnamed;

import android.hardware.Camera;

public class PreviewFrameForwarder implements Camera.PreviewCallback {

	public final CameraFrameHandler handler;

	public PreviewFrameForwarder(CameraFrameHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		CameraFrameHandler.handleFrame(this.handler, data, camera);
	}
}
