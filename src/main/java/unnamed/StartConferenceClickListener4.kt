/*
 * Click handler that asks the conference activity to request call permission.
 */
package unnamed

import android.view.View
import com.jalviria.ui.conference.start.StartConferenceActivity

class StartConferenceClickListener4(private val activity: StartConferenceActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.callRequestCallPermission()
    }

}
