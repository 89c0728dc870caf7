package unnamed

import com.elrelix.chat_implementation.models.ContactModel

/**
 * What the contact picker asks of its presenter: showContacts opens a chat with the picked
 * contacts, showLoading loads the contacts, showError searches them for a keyword, selectAt opens
 * the plain chat with the contact at a position, stop ends pending work.
 */
interface ContactsView {
    fun showContacts(contacts: ArrayList<ContactModel>)
    fun showLoading()
    fun showError(message: String)
    fun selectAt(position: Int)
    fun stop()
}
