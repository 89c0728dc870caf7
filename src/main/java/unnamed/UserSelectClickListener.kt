package unnamed

import android.app.AlertDialog
import android.view.View

/**
 * Click handler for a contact picker dialog that passes the chosen user's id on and then closes.
 */
class UserSelectClickListener(
        private val dialog: AlertDialog,
        private val callback: ContactsFragment,
        private val user: PhoneContact2?
) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        user?.let {
            callback.setContactsCount(user.userId)
        }
        // Runs even when no user was given, so the dialog always closes on click.
        dialog.dismiss()
    }
}
