/*
 * Checks the phone number typed into a dialog. A valid number hides the clicked button, shows the
 * progress bar and asks the presenter to add the contact, with a DismissDialogAction to follow. An
 * invalid number puts an error message on the field instead.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import com.jalviria.R

class PhoneNumberDialogClickListener(val dialog: AlertDialog, val owner: ContactsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val phoneNo = dialog.findViewById<EditText>(R.id.phoneNo)
        val phoneNumber = phoneNo?.text.toString()
        if (PhoneNumberValidator.isValidPhone(phoneNumber)) {
            view.visibility = View.GONE
            val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.VISIBLE
            owner.presenter.addContactByPhone(phoneNumber, DismissDialogAction(this))
        } else {
            val phoneNo = dialog.findViewById<EditText>(R.id.phoneNo)
            phoneNo.error = "Please check your phone number."
        }
    }
}
