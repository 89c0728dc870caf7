/*
 * Dismisses the dialog and puts the fragment's stored phoneNumber back into the field; requireView
 * throws if the fragment has no view.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.widgets.ClearableEditText

class ResetPhoneNumberDialogListener(private val owner: ChangePhoneNumberFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        owner.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).setText(owner.phoneNumber)
    }
}
