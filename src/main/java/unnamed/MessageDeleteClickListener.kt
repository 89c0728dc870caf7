/*
 * On a dialog item choice, passes the message and the chosen item index to the presenter's
 * message-options handler, then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

import com.elrelix.chat_implementation.models.messages.Message

class MessageDeleteClickListener(private val owner: GroupChatFragment, private val message: Message) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.presenter.showMessageOptionsFor(message, which)
        dialog.dismiss()
    }
}
