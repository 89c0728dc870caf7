package unnamed

import android.view.View
import com.jalviria.ui.conference.start.StartConferenceActivity

class StartConferenceClickListener2(
        private val activity: StartConferenceActivity, private val isOwner: Boolean) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // Owners start the conference; others are sent to the app settings screen instead.
        if (isOwner)
            activity.getPresenter().startConference()
        else
            StartConferenceActivity.callOpenAppSettings(activity)
    }
}
