/*
 * On dialog confirmation, asks the owning fragment's presenter to initialize the conversation,
 * then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

class DeleteConfirmClickListener(private val owner: DeleteConversationClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.fragment.presenter.initConversation()
        dialog.dismiss()
    }
}
