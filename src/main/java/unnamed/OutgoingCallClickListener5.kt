package unnamed

import android.view.View
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

/**
 * Forwards the click to the [OutgoingCallActivity]
 *
 * @property activity The activity that contains the button
 */
class OutgoingCallClickListener5(private val activity: OutgoingCallActivity) : View.OnClickListener {
    /**
     * Calls [OutgoingCallActivity.endCall]
     *
     * @param view the clicked button
     */
    override fun onClick(view: View?) {
        // Any click on the attached view ends the call, and the view itself is not inspected.
        activity.endCall()
    }
}
