/*
 * Cycles the camera flash on each tap of the flash button: auto goes to on, on goes to off, and
 * off goes back to auto. Each step sets the camera's flash, stores the same value in
 * activity.flashMode and switches the ibFlash icon to match. A flash value outside 0 to 2 matches
 * no branch, so the tap changes nothing.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.elrelix.gallery.camera.CameraKitActivity
import com.jalviria.R
import com.wonderkiln.camerakit.CameraView

/**
 * Listener that toggles the flash mode when the flash button is tapped.
 */
class CameraFlashToggleListener(private val activity: CameraKitActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val cameraView = activity.findCachedView(R.id.cameraView) as CameraView
        // Flash modes: 0 off, 1 on, 2 auto
        when (cameraView.flash) {
            2 -> {
                activity.flashMode = 1
                cameraView.flash = 1
                (activity.findCachedView(R.id.ibFlash) as ImageView)
                        .setImageResource(R.drawable.ic_flash_on_white_24dp)
            }
            1 -> {
                // setMethod gets the outgoing mode, which is 1 here and 0 in the off branch; the
                // auto branch does not call it.
                cameraView.setMethod(1)
                activity.flashMode = 0
                cameraView.flash = 0
                (activity.findCachedView(R.id.ibFlash) as ImageView)
                        .setImageResource(R.drawable.ic_flash_off_white_24dp)
            }
            0 -> {
                cameraView.setMethod(0)
                activity.flashMode = 2
                cameraView.flash = 2
                (activity.findCachedView(R.id.ibFlash) as ImageView)
                        .setImageResource(R.drawable.ic_flash_auto_white_24dp)
            }
        }
    }
}
