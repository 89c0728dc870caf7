/*
 * Handles a choice in a message options dialog by passing the message and the chosen item index to
 * retryMessageAt, then closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.chat_implementation.models.messages.Message

class MessageOptionsDialogListener(private val owner: ChatWindowFragment, private val message: Message) : DialogInterface.OnClickListener {
    override fun onClick(
        dialogInterface: DialogInterface,
        i: Int
    ) {
        owner.presenter.retryMessageAt(message, i)
        dialogInterface.dismiss()
    }
}
