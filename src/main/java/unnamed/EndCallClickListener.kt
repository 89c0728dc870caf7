/*
 * Decline-button listener. It first posts a PlaceholderStub event on the default EventBus, then
 * stops HelperService, then finishes the incoming-call activity.
 */
package unnamed

import android.view.View
import com.elrelix.HelperService
import com.elrelix.calls_implementation.activities.IncomingCallActivity
import org.greenrobot.eventbus.EventBus

class EndCallClickListener(private val activity: IncomingCallActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        EventBus.getDefault().post(PlaceholderStub())
        HelperService.stop(activity)
        activity.finish()
    }
}
