/*
 * On each click, sets the CameraView's facing to 1 when it reports facing back and to 0 otherwise.
 * The view is looked up by id on every access.
 */
package unnamed

import android.view.View
import com.elrelix.gallery.camera.CameraKitActivity
import com.wonderkiln.camerakit.CameraView

class CameraFacingToggleListener(private val activity: CameraKitActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (activity.findViewById<CameraView>(ViewIds.cameraView).isFacingBack) {
            activity.findViewById<CameraView>(ViewIds.cameraView).facing = 1
        } else {
            activity.findViewById<CameraView>(ViewIds.cameraView).facing = 0
        }
    }

}
