package unnamed

import android.view.View
import android.widget.EditText
import com.jalviria.R
import com.jalviria.ui.conference.join.JoinConferenceActivity

/**
 * Passes the trimmed user name to the presenter, or calls openAppDetailsSettingsFrom when isJoinAction is false.
 * */
internal class JoinConferenceClickListener(
    private val activity: JoinConferenceActivity,
    private val isJoinAction: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (isJoinAction) {
            // The name is trimmed, so surrounding spaces never reach the presenter.
            JoinConferenceActivity.getPresenter(activity).requestPermissionsAndJoin(
                activity.findViewById<EditText>(R.id.etUserName).text.toString().trim()
            )
        } else {
            // Used when isJoinAction is false, opening the app's settings screen, for example to
            // grant permissions.
            JoinConferenceActivity.openAppDetailsSettingsFrom(activity)
        }
    }

}
