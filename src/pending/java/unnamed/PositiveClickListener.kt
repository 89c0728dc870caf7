/*
 * Dialog button listener that opens a regular conversation on the owner fragment, passing true.
 */
package unnamed

import android.content.DialogInterface

class PositiveClickListener(private val owner: ConversationOptionsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.triggerOpenRegularConversation(true)
    }
}
