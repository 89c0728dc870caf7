package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * The mute dialog's "Mute" button: mutes the conversation for the chosen row of the dialog
 * (an hour, 12 hours, 24 hours, forever).
 */
class MuteConfirmListener(private val selection: Ref.IntRef, private val fragment: ConversationOptionsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (selection.element) {
            0 -> fragment.presenter.muteConversation(false, 1)
            1 -> fragment.presenter.muteConversation(false, 12)
            2 -> fragment.presenter.muteConversation(false, 24)
            else -> fragment.presenter.muteConversation(true, 0)
        }
        dialog?.dismiss()
    }
}
