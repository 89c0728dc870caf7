/*
 * Disables the save button first, so repeated taps do not start another save, and then saves the
 * activity's current picture info.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.jalviria.R
import com.jalviria.ui.ProfilePictureViewerActivity

class SaveProfilePictureClickListener(
    private val activity: ProfilePictureViewerActivity,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.findViewById<TextView>(R.id.save).isEnabled = false
        val info = activity.getPictureInfo()
        activity.savePicture(info!!)
    }
}
