/*
 * When a dialog item is picked, passes the message and the picked item's index to the group chat
 * presenter's onMessageAction, then closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.chat_implementation.models.messages.Message

internal class MessageDialogClickListener2(private val owner: GroupChatFragment,
                                           private val message: Message) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        GroupChatFragment.getPresenter(owner).onMessageAction(message, which)
        dialog.dismiss()
    }
}
