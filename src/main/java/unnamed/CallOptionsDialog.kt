/*
 * Builds an in-call options menu as an AlertDialog. The constructor inflates the layout, tints the
 * icons, and chooses which rows show and what their labels say from the current call state. It
 * then gives each row a click listener object holding this dialog. The public call* wrappers and
 * companion functions expose the private actions, and each action dismisses the dialog after it
 * runs. Most actions are forwarded to the optional listener, but adding users posts an event on
 * the default EventBus instead.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat as ColorCompat
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class CallOptionsDialog(context: Context) : AlertDialog(context) {

    /**
     * Receives every menu action except closing and adding users; while it is null, those actions
     * only dismiss the dialog.
     */
    var listener: CallOptionsListener? = null

    init {
        val view = LayoutInflater.from(this.context).inflate(LayoutIds.call_options_layout, null, false)
        setView(view)

        val icTransferCall = view.findViewById<ImageView>(ViewIds.ivTransferCall)
        icTransferCall.setColorFilter(ColorCompat.getColor(this.context, ColorRes.light_orange))

        val icCopyCall = view.findViewById<ImageView>(ViewIds.ivCopyLink)
        icCopyCall.setColorFilter(ColorCompat.getColor(this.context, ColorRes.primary))

        val icInviteCall = view.findViewById<ImageView>(ViewIds.ivInviteEmail)
        icInviteCall.setColorFilter(ColorCompat.getColor(this.context, ColorRes.blue_to_green))

        val icShowCallInfo = view.findViewById<ImageView>(ViewIds.ivShowConferenceInfo)
        icShowCallInfo.setColorFilter(ColorCompat.getColor(this.context, ColorRes.light_red))

        // Both HELLO rows depend on whether any HELLO devices are stored; with none, the add and
        // transfer rows are both hidden.
        if (!SessionPreferences.getHelloDevices().isEmpty()) {
            val llAddHelloInCall = view.findViewById<LinearLayout>(ViewIds.llAddHelloInCall)
            llAddHelloInCall.visibility = View.VISIBLE
            // Transfer is offered only when we are not already in a conference with a HELLO. Its
            // label follows where the call is active: active in this client reads "Transfer to
            // HELLO", otherwise "Transfer back to App".
            if (!CallModelInteractor.getInstance().areWeInConferenceWithHello()) {
                val llTransferCall = view.findViewById<LinearLayout>(ViewIds.llTransferCall)
                llTransferCall.visibility = View.VISIBLE
                if (CallModelInteractor.getInstance().isCallActiveInThisClient()) {
                    (view.findViewById<View>(ViewIds.txtTransferCall) as TextView).text = "Transfer to HELLO"
                } else {
                    (view.findViewById<View>(ViewIds.txtTransferCall) as TextView).text = "Transfer back to App"
                }
            } else {
                view.findViewById<LinearLayout>(ViewIds.llTransferCall).visibility = View.GONE
            }

        } else {
            view.findViewById<LinearLayout>(ViewIds.llAddHelloInCall).visibility = View.GONE
            view.findViewById<LinearLayout>(ViewIds.llTransferCall).visibility = View.GONE
        }

        // A HELLO conference and a multiparty call both get the copy label; any other call gets
        // the generate label.
        if (CallModelInteractor.getInstance().areWeInConferenceWithHello()) {
            (view.findViewById<View>(ViewIds.txtCopyLink) as TextView).text = "Copy Room Link"
        } else if (CallModelInteractor.getInstance().callModel.isMultiparty) {
            (view.findViewById<View>(ViewIds.txtCopyLink) as TextView).text = "Copy Room Link"
        } else {
            (view.findViewById<View>(ViewIds.txtCopyLink) as TextView).text = "Generate Room Link"
        }

        val imgCloseMenu = view.findViewById<ImageButton>(ViewIds.imgCloseMenu)

        imgCloseMenu.setOnClickListener(ActionClickListener(this))

        val llAddSolaborateUsers = view.findViewById<LinearLayout>(ViewIds.llAddSolaborateUsers)
        llAddSolaborateUsers.setOnClickListener(ClickDelegateListener(this))

        // This is the same row whose visibility was set above, so while it is GONE it cannot
        // receive this click.
        val llAddHelloUsers = view.findViewById<LinearLayout>(ViewIds.llAddHelloInCall)
        llAddHelloUsers.setOnClickListener(ActionClickListener2(this))

        val llInviteUserViaEmail = view.findViewById<LinearLayout>(ViewIds.llInviteEmail)
        llInviteUserViaEmail.setOnClickListener(OwnerClickListener(this))

        val llCopyRoomLink = view.findViewById<LinearLayout>(ViewIds.llCopyLink)
        llCopyRoomLink.setOnClickListener(ViewClickDelegate(this))

        // This looks up the transfer row again, and it may already be GONE from the checks above.
        val llTransferCall = view.findViewById<LinearLayout>(ViewIds.llTransferCall)
        llTransferCall.setOnClickListener(ForwardClickListener(this))

        val llShowConferenceInfo = view.findViewById<LinearLayout>(ViewIds.llShowConfereneInfo)
        llShowConferenceInfo.setOnClickListener(ActionClickListener3(this))
    }

    /**
     * Turns each participant whose object type is USER and whose id is non-zero into a search
     * item, then posts the list and closes. For example, three user participants, one with id 0,
     * yield two items. The event is posted even if the list is empty.
     */
    private fun addSolaborateUsers() {
        val usersList = ArrayList<SearchItem>()
        CallModelInteractor.getInstance().getCallModel()

        for (i in 0 until CallModelInteractor.getInstance().getCallModel().getParticipants().size) {
            val participant = (CallModelInteractor.getInstance().getCallModel().getParticipants().get(i) as UserModel)

            if (participant.objectType == ObjectType.USER.objectType && participant.objectId != 0) {
                val searchItem = SearchItem()
                searchItem.setId(participant.objectId)
                searchItem.setFullName(participant.name)
                searchItem.setProfileId(participant.objectGuidId)
                usersList.add(searchItem)
            }
        }

        EventBus.getDefault().post(AddUsersEvent(usersList))
        dismiss()
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun inviteByEmail() {
        listener?.onInviteByEmail()
        dismiss()
    }

    private fun copyRoomLink() {
        listener?.onCopyRoomLink()
        dismiss()
    }

    fun requestTransferCall() {
        listener?.onTransferCall()
        dismiss()
    }

    private fun showConferenceInfo() {
        listener?.onShowConferenceInfo()
        dismiss()
    }

    /**
     * Passes the HELLO device id only in a direct call with our own HELLO; otherwise it passes
     * null.
     */
    private fun transferCall() {
        listener?.onTransferToHello(
            if (CallModelInteractor.getInstance().areWeInDirectCallWithMyHello())
                CallModelInteractor.getInstance().callModel.helloDeviceId
            else
                null
        )
        dismiss()
    }

    /**
     * Public wrappers around the private actions; each behaves exactly like the action it wraps,
     * dismissal included.
     */
    fun callDismissDialog() = dismissDialog()
    fun callTransferCall() = transferCall()
    fun callAddUsers() = addSolaborateUsers()
    fun callInviteByEmail() = inviteByEmail()

    /**
     * Wrappers of the same kind that take the dialog as an argument instead of being called on it.
     */
    companion object {
        fun callShowConferenceInfo(dialog: CallOptionsDialog) = dialog.showConferenceInfo()
        fun callCopyRoomLink(dialog: CallOptionsDialog) = dialog.copyRoomLink()
    }

    /**
     * Callbacks for menu choices; each is invoked just before the dialog dismisses itself.
     */
    interface CallOptionsListener {

        fun onInviteByEmail()

        fun onCopyRoomLink()

        fun onTransferCall()

        fun onTransferToHello(helloDeviceId: Int?)

        fun onShowConferenceInfo()
    }
}
