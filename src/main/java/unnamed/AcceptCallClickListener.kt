/*
 * Handles a tap on the incoming call's accept button by posting EmptyHolder4 on the default
 * EventBus, starting HelperService and closing the screen.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import com.elrelix.HelperService
import com.elrelix.calls_implementation.activities.IncomingCallActivity
import org.greenrobot.eventbus.EventBus

class AcceptCallClickListener(private val activity: IncomingCallActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Disabled first so a second tap cannot repeat the accept.
        activity.findViewById<ImageButton>(ViewIds.ibIncomingAccept).isEnabled = false
        EventBus.getDefault().post(EmptyHolder4())
        HelperService.start(activity)
        activity.finish()
    }
}
