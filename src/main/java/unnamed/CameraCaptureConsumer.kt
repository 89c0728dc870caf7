/*
 * Starts a video capture on the camera activity when a timestamp arrives, using the activity's
 * busy flag so that a capture already running is not started again.
 */
package unnamed

import com.elrelix.gallery.camera.CameraKitActivity
import com.wonderkiln.camerakit.CameraView
import io.reactivex.functions.Consumer
import java.io.File

class CameraCaptureConsumer(
    private val holder: CameraHost
) : Consumer<Long> {

    override fun accept(timestamp: Long) {
        val activity: CameraKitActivity = holder.getActivity()
        if (!activity.isCameraBusy) {
            // The flag is set before recording and is not cleared here, so later values are
            // ignored until it is reset.
            activity.isCameraBusy = true
            activity.cacheDirectory = File(CameraKitActivity.getPicturesDirectoryOf(activity), CameraKitActivity.buildFileName(activity, true))
            // Flash modes 1 and 2 both become mode 3 before recording; any other mode is left as
            // it is.
            if (activity.findViewById<CameraView>(ViewIds.cameraView).flash == 1)
                activity.findViewById<CameraView>(ViewIds.cameraView).flash = 3
            else if (activity.findViewById<CameraView>(ViewIds.cameraView).flash == 2)
                activity.findViewById<CameraView>(ViewIds.cameraView).flash = 3
            activity.findViewById<CameraView>(ViewIds.cameraView).captureVideo(activity.cacheDirectory)
            activity.showRecordingUi()
        }
    }
}
