package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.conference.VideoMeetingRoomOptionsActivity
import com.jalviria.ui.conference.join.JoinConferenceActivity

/**
 * Click listener on the join conference button
 *
 * @property activity the Options screen
 */
class JoinConferenceClickListener2(private val activity: VideoMeetingRoomOptionsActivity) : View.OnClickListener {

    /**
     * Launches the Join conference screen
     *
     * @param view the clicked button
     */
    override fun onClick(view: View?) {
        // REORDER_TO_FRONT brings an existing join screen forward instead of starting a second
        // instance in this task.
        activity.startActivity(Intent(activity, JoinConferenceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }
}
