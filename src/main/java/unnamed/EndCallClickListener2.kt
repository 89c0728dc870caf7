/*
 * Click handler that passes the click on by calling callOnClick on the incoming call activity's
 * end-call view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.elrelix.calls_implementation.activities.IncomingCallActivity

class EndCallClickListener2(private val activity: IncomingCallActivity) : View.OnClickListener
{
    override fun onClick(v: View) {
        activity.findViewById<TextView>(ViewIds.endCall).callOnClick()
    }
}
