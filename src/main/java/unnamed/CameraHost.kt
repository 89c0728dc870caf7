package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.elrelix.gallery.camera.CameraKitActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Touches on the capture button: held past the long-press time it starts a video
 * (CameraCaptureConsumer), released it stops the video; a short tap stays a click, a photo.
 */
class CameraHost(private val activity: CameraKitActivity) : View.OnTouchListener {

    fun getActivity() = activity

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> activity.cameraSession =
                Observable.timer(ViewConfiguration.getLongPressTimeout().toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CameraCaptureConsumer(this))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.cameraSession?.dispose()
                if (activity.isCameraBusy) {
                    activity.restartCamera()
                    activity.hideRecordingUi()
                    return true
                }
            }
        }
        return false
    }
}
