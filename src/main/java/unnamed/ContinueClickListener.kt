/*
 * Dialog button handler that disables the fragment's continue button, submits the phone number for
 * the given caller id and name, and then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface
import android.widget.Button

class ContinueClickListener(private val owner: ChangePhoneNumberFragment, private val callerId: String, private val callerName: String): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val continueButton = owner.findCachedView(ViewIds2.continueButton) as Button
        continueButton.isEnabled = false
        owner.submitPhoneNumberFor(callerId, callerName)
        dialog.dismiss()
    }
}
