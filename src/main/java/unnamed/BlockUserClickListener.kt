/*
 * Click handler for a dialog button: when a user is present, it passes that user's id to the
 * fragment's setContactsCount, and it always dismisses the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.view.View

class BlockUserClickListener(private val dialog: AlertDialog,
                             private val owner: ContactsFragment,
                             private val user: PhoneContact2?) : View.OnClickListener {

    override fun onClick(view: View) {
        user?.let {
            owner.setContactsCount(it.userId)
        }
        dialog.dismiss()
    }

}
