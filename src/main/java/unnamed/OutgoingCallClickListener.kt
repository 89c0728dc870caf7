/*
 * Click handler that ends the outgoing call through the activity's static helper on any tap.
 */
package unnamed

import android.view.View
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

class OutgoingCallClickListener(
    @JvmField val activity: OutgoingCallActivity
) : View.OnClickListener {

    override fun onClick(v: View) {

        OutgoingCallActivity.endCall(activity)
    }
}
