/*
 * Handles a camera animation. When it starts, the start button is hidden. When it ends while the
 * camera is busy, the session is disposed, the camera is restarted, the saved flash mode is set
 * again and the recording UI is hidden.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import com.elrelix.gallery.camera.CameraKitActivity
import com.wonderkiln.camerakit.CameraView
import android.widget.ImageButton

class CameraAnimationListener(private val activity: CameraKitActivity) : Animation.AnimationListener {
	override fun onAnimationRepeat(animation: Animation) {

	}

	override fun onAnimationEnd(animation: Animation) {
		if (activity.isCameraBusy) {
			activity.cameraSession?.dispose()
			activity.restartCamera()
			activity.findViewById<CameraView>(ViewIds.cameraView)?.setFlash(activity.flashMode)
			activity.hideRecordingUi()
		}
	}

	override fun onAnimationStart(animation: Animation) {
		val ibStart = activity.findViewById<ImageButton>(ViewIds.ibStart)
		ibStart.visibility = View.INVISIBLE
	}
}
