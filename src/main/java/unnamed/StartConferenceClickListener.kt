/*
 * Click listener whose isVideo flag, fixed at construction, picks the activity call: true runs
 * requestCallPermission, false runs openAppSettings.
 */
package unnamed

import android.view.View
import com.jalviria.ui.conference.start.StartConferenceActivity

class StartConferenceClickListener internal constructor(private val activity: StartConferenceActivity, private val isVideo: Boolean) : View.OnClickListener {

    override fun onClick(view: View) {
        if (isVideo)
            activity.requestCallPermission()
        else
            activity.openAppSettings()
    }
}
