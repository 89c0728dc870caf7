/*
 * Forwards clicks to the outgoing call activity's onSpeakerClicked, passing the clicked view
 * along.
 */
package unnamed

import android.view.View
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

class OutgoingCallClickListener3(val activity: OutgoingCallActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onSpeakerClicked(view)
    }
}
