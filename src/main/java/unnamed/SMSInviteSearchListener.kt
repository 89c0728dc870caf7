/*
 * Filters the invite contacts on each query change unless a send is in progress; submit returns
 * false, leaving default handling to the SearchView.
 */
package unnamed

import androidx.appcompat.widget.SearchView
import com.jalviria.ui.SMSInviteActivity

class SMSInviteSearchListener(private val activity: SMSInviteActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean =
        if (!activity.contactSelector.isSending) {
            activity.contactSelector.filterContacts(newText!!)
            true
        } else {
            false
        }
}
