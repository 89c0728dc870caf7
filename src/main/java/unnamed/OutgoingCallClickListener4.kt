/*
 * Ends the outgoing call in the given activity when the attached view is clicked.
 */
package unnamed

import android.view.View
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

 internal class OutgoingCallClickListener4(
    private val activity: OutgoingCallActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.endCall()
    }
}
