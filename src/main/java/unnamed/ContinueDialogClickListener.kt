/*
 * Confirms a phone number from a dialog: it disables the fragment's continue button, starts
 * verification and closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import android.widget.Button

class ContinueDialogClickListener(
    private val owner: PhoneNumberSignupFragment,
    private val countryCode: String,
    private val phoneNumber: String
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialogInterface: DialogInterface,
        i: Int
    ) {
        val button = owner.requireView().findViewById<Button>(ViewIds2.continueButton)
        // Disabled before verifyNumber, so the button cannot be tapped again in the meantime.
        button!!.isEnabled = false
        owner.verifyNumber(countryCode, phoneNumber)
        dialogInterface.dismiss()
    }

}
