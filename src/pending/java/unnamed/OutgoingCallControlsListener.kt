package unnamed

import android.widget.ImageButton
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

/**
 * Routes call-option dialog choices to the outgoing call activity or posts events through Tjc.
 */
internal class OutgoingCallControlsListener(private val activity: OutgoingCallActivity) : CallOptionsDialog.CallOptionsListener {
    override fun onInviteByEmail() {
        Tjc.b().b(InviteByEmailEvent())
    }

    override fun onCopyRoomLink() {
        OutgoingCallActivity.copyRoomLink(activity)
    }

    override fun onShowConferenceInfo() {
        // Conference info opens by simulating a click on the transfer-call button.
        activity.findViewById<ImageButton>(ViewIds.ibTransferCall).callOnClick()
    }

    override fun onTransferCall() {
        OutgoingCallActivity.transferCall(activity)
    }

    /**
     * helloId may be null and is wrapped as given.
     */
    override fun onTransferToHello(helloId: Int?) {
        Tjc.b().b(HelloIdWrapper(helloId))
    }
}
