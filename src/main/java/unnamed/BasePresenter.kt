package unnamed

import com.elrelix.chat_implementation.models.RequestContact

/**
 * What the Contacts tab asks of its presenter: the loads, the request actions, the screens and
 * dialogs its buttons open, and dispose when the view goes.
 */
interface BasePresenter {
    fun start()
    fun loadAll()
    fun reloadRequests()
    fun clearContactsView()
    fun showRefreshView()
    fun hideEmptyView()
    fun openContactSearch()
    fun openInviteScreen()
    fun acceptContactRequest(contactRequest: RequestContact)
    fun rejectContactRequest(contactRequest: RequestContact)
    fun openContactProfile(contactRequest: RequestContact)
    fun openUserProfile(conversationId: Int)
    fun addContactByPhone(phoneNo: String, callback: () -> Unit)
    fun dispose()
}
