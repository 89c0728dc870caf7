/*
 * A click opens the contact's user profile through the adapter's listener, but only when userId is
 * not 0.
 */
package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.PhoneContact

class PhoneContactClickListener(private val owner: SyncedContactsAdapter, private val contact: PhoneContact) : View.OnClickListener {
    override fun onClick(v: View) {
        if (contact.userId != 0) {
            owner.listener.openUserProfile(contact.userId)
        }
    }

}
