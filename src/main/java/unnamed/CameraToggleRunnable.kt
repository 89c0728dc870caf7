/*
 * When run, looks up the outgoing call activity's camera toggle ImageButton by id and reads its
 * enabled state.
 */
package unnamed

import android.widget.ImageButton
import com.jalviria.R
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

internal class CameraToggleRunnable(private val activity: OutgoingCallActivity) : Runnable {

    override fun run() {
        val toggleCameraImageButton = activity.findViewById<ImageButton>(R.id.ibToggleCamera)
        toggleCameraImageButton.isEnabled
    }
}
