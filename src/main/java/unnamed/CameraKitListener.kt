/*
 * Handles CameraKit callbacks for a CameraKitActivity. Generic events and errors are ignored. A
 * captured image is saved as a JPEG and then previewed, and a finished video opens a preview of
 * the activity's cache directory.
 */
package unnamed

import android.graphics.Bitmap

import com.elrelix.gallery.camera.CameraKitActivity
import com.wonderkiln.camerakit.CameraKitError
import com.wonderkiln.camerakit.CameraKitEvent
import com.wonderkiln.camerakit.CameraKitEventListener
import com.wonderkiln.camerakit.CameraKitImage
import com.wonderkiln.camerakit.CameraKitVideo

import java.io.File
import java.io.FileOutputStream

class CameraKitListener(val activity: CameraKitActivity) : CameraKitEventListener {

    override fun onEvent(cameraKitEvent: CameraKitEvent) {
    }

    override fun onError(cameraKitError: CameraKitError) {
    }

    override fun onImage(cameraKitImage: CameraKitImage) {

        // The output file is stored on the activity first, because both the write and the preview
        // read it back from there.
        CameraKitActivity.setOutputFile(activity, File(CameraKitActivity.getPicturesDirectoryOf(activity), CameraKitActivity.buildFileName(activity, false)))

        // Quality 100 is the highest JPEG setting, and use closes the stream even if compress
        // throws.
        FileOutputStream(CameraKitActivity.getOutputFile(activity)!!).use { fos ->
            cameraKitImage.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        }

        CameraKitActivity.openImagePreviewOf(activity, CameraKitActivity.getOutputFile(activity)!!.path)
    }

    override fun onVideo(cameraKitVideo: CameraKitVideo) {

        CameraKitActivity.openVideoPreviewOf(activity, CameraKitActivity.getCacheDirectory(activity)!!.path)
    }
}
