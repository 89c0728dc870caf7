/*
 * Handles camera messages: a preview-size message stores the size on the controller, and an error
 * message closes an open controller before passing the exception to its error callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class CameraMessageHandler implements Handler.Callback {

  public final SurfaceController cameraManager;

  public CameraMessageHandler(SurfaceController cameraManager) {
    this.cameraManager = cameraManager;
  }

  @Override
  public boolean handleMessage(Message message) {
    if (message.what == ZxingIds.zxing_prewiew_size_ready) {
      SurfaceController.setPreviewSize(cameraManager, (SurfaceSize) message.obj);
      // Only the preview-size case returns true; error messages fall through to false.
      return true;
    } else if (message.what == ZxingIds.zxing_camera_error) {
      Exception error = (Exception) message.obj;
      // Errors that arrive while the controller is closed are dropped without calling back.
      if (cameraManager.isOpen()) {
        cameraManager.close();
        SurfaceController.getErrorCallback(cameraManager).onError(error);
      }
    }
    return false;
  }

}
