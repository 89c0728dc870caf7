package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * The choices are held in a Ref so the array can be set after the listener is built; it is read
 * only when clicked.
 */
internal class SelectionClickListener(
    private val owner: ConferenceInfoDialog,
    private val choices: Ref.ObjectRef<Array<String>>
) : DialogInterface.OnClickListener {
    override fun onClick(`interface`: DialogInterface, index: Int) {
        // Copies the chosen entry, then closes the dialog. index must be within the array.
        ConferenceInfoDialog.copyTextFromHolder(owner, choices.element[index])
        `interface`.dismiss()
    }
}
