/*
 * Starts a conference through the activity's presenter when the bound view is tapped.
 */
package unnamed

import android.view.View
import com.jalviria.ui.conference.start.StartConferenceActivity

class StartConferenceClickListener6(val activity: StartConferenceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        this.activity.getPresenter().startConference()
    }
}
