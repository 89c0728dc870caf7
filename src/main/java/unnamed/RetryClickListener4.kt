/*
 * Dialog button handler that calls the presenter's sendMessage with the fragment's conversation
 * id, then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

class RetryClickListener4(private val owner: LeaveConversationClickListener) : DialogInterface.OnClickListener {

    override fun onClick(p0: DialogInterface?, p1: Int) {
        owner.fragment.presenter.sendMessage(owner.fragment.conversationId!!)
        p0!!.dismiss()
    }

}
