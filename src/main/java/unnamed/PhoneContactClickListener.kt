/*
 * Per-row click listener that reports its bound phone contact to the adapter's selection listener.
 */
package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.PhoneContact

class PhoneContactClickListener(private val owner: SyncedContactsAdapter, private val contact: PhoneContact) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.listener.onContactSelected(contact)
    }
}
