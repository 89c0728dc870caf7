/*
 * Calls the start-conference screen's callShareInvitation when clicked.
 */
package unnamed

import android.view.View
import com.jalviria.ui.conference.start.StartConferenceActivity

class StartConferenceClickListener5(private val activity: StartConferenceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.callShareInvitation()
    }
}
