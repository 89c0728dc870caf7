package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.PhoneContact
import com.elrelix.chat_implementation.models.RequestContact

/**
 * The Contacts tab as its presenter sees it: the requests, the contacts and the suggested phone
 * contacts, loading and empty states, the screens it opens and the phone-number dialogs. The row
 * buttons come in through ContactsView3 and the request rows through RequestContactCallback.
 */
interface ContactsView4 : ContactsView3, RequestContactCallback {
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun hideEmptyState()
    fun showEmptyRequests()
    fun showContacts(contacts: List<ContactModel?>)
    fun getContacts(): List<ContactModel?>
    fun showRequests(contactRequests: List<RequestContact>)
    fun getRequests(): List<RequestContact>
    fun showCount(i: Int)
    fun showPhoneContacts(phoneContacts: List<PhoneContact>)
    fun clearContacts()
    fun showRefresh()
    fun hideRefresh()
    fun showRetry()
    fun showInfo(conversationId: String)
    fun showErrorMessage(conversationId: String)
    fun showWarning(phoneNo: String)
    fun showProfile(contact: PhoneContact2?)
    fun hideProfile(contact: PhoneContact2?)
    fun showTitle(errorMessage: String)
    fun showMessage(errorMessage: String)
    fun showSharedContact(contact: ContactModel)
    fun refreshContacts()

    /** The requests shown and their total count (the tab badge). */
    fun showRequests(contactRequests: List<RequestContact>, totalRequests: Int) {
        showRequests(contactRequests)
        showCount(totalRequests)
    }

    fun showRequestLoadError() {
        showTitle("Failed to load contact requests")
    }

    fun showRemoveRequestError() {
        showTitle("Failed to update the contact request")
    }

    /** The error handlers of the contact loads (ContactsLoadErrorHandler2 ...). */
    fun showError(message: String) {
        showTitle(message)
    }

    fun showErrorToast() {
        showTitle("Failed to load contacts")
    }
}
