package unnamed

import com.elrelix.chat_implementation.models.ContactModel

/**
 * Callbacks a presenter drives to show contacts, loading and errors.
 */
interface ContactsView {
    fun showContacts(contacts: ArrayList<ContactModel>)
    fun showLoading()
    fun showError(message: String)
    fun showErrorResId(messageId: Int)
    fun stop()
}
