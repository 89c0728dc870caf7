/*
 * On click, asks the activity's cached CameraView to capture an image, then hides the animation
 * circle button.
 */
package unnamed

import android.view.View
import android.widget.ImageButton

import com.elrelix.gallery.camera.CameraKitActivity
import com.wonderkiln.camerakit.CameraView

class CameraStopClickListener(private val activity: CameraKitActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            val cameraView = activity.findCachedViewById(ViewIds.cameraView) as CameraView
            cameraView.captureImage()
            val ibAnimationCircle = activity.findCachedViewById(ViewIds.ibAnimationCircle) as ImageButton
            // GONE also removes the button from layout, not just from drawing.
            ibAnimationCircle.visibility = View.GONE
        }
}
