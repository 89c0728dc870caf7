/*
 * Passes the clicked option index and its Message to the fragment's presenter, then dismisses the
 * dialog, so it closes after any option.
 */
package unnamed

import android.content.DialogInterface

import com.elrelix.chat_implementation.models.messages.Message

class MessageOptionClickListener(private val handler: GroupChatFragment, private val message: Message) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        handler.presenter.onMessageClick(message, p1)
        p0.dismiss()
    }
}
