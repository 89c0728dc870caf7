/*
 * Dialog list handler: it passes the message and the tapped item index to the fragment's listener,
 * then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.chat_implementation.models.messages.Message

internal class MessageActionClickListener (val owner: ChatWindowFragment, val message: Message) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        owner.listener.showMessageAt(message, i)
        dialogInterface.dismiss()
    }
}
