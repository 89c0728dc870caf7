/*
 * Handles dialog list clicks: copies choices[index] through the owner dialog's copyToClipboard,
 * then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

internal class SelectionClickListener(
    private val owner: ConferenceInfoDialog,
    private val choices: Array<String>
) : DialogInterface.OnClickListener {
    override fun onClick(`interface`: DialogInterface, index: Int) {
        owner.copyToClipboard(choices[index])
        `interface`.dismiss()
    }
}
