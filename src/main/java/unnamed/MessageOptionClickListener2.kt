/*
 * Passes the chosen dialog item index and the message to the chat window presenter's
 * mediaOptionAt, then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.chat_implementation.models.messages.Message

class MessageOptionClickListener2(
    val fragment: ChatWindowFragment,
    val message: Message?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // message must be non-null by the time of a click, because !! throws otherwise.
        ChatWindowFragment.getPresenter(this.fragment).mediaOptionAt(this.message!!, which)
        dialog.dismiss()
    }
}
