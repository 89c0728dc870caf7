/*
 * Passes the clicked option index and its message to the fragment presenter's textOptionAt, then
 * dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

import com.elrelix.chat_implementation.models.messages.Message

class MessageDialogClickListener(private val presenter: ChatWindowFragment, private val message: Message) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        presenter.presenter.textOptionAt(message, i)
        dialogInterface.dismiss()
    }
}
