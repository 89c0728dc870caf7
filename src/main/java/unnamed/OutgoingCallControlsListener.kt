/*
 * Carries out the outgoing call screen's option menu choices. Email invites and Hello transfers
 * are posted as EventBus events for any subscriber. Link copying, conference info and call
 * transfer call into the activity.
 */
package unnamed

import org.greenrobot.eventbus.EventBus
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

internal class OutgoingCallControlsListener(private val activity: OutgoingCallActivity) : CallOptionsDialog.CallOptionsListener {
    override fun onInviteByEmail() {
        EventBus.getDefault().post(InviteByEmailEvent())
    }

    override fun onCopyRoomLink() {
        OutgoingCallActivity.copyRoomLink(activity)
    }

    override fun onShowConferenceInfo() {
        // Conference info opens the call screen's conference info dialog.
        activity.showConferenceInfo()
    }

    override fun onTransferCall() {
        OutgoingCallActivity.transferCall(activity)
    }

    override fun onTransferToHello(helloId: Int?) {
        // The id may be null and is wrapped as is.
        EventBus.getDefault().post(HelloIdWrapper(helloId))
    }
}
