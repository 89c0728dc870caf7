/*
 * When run, logs the removal, removes the contact from the presenter's request repository, then
 * has the view refresh its empty state.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact

class ContactRequestRemovalRunnable(private val presenter: ContactsPresenter3, private val contact: RequestContact) : Action {
    override fun run() {
        Logger2.info("TAG", "Contact requests removed")
        presenter.contactRequestsRepository.removeContact(contact)
        presenter.view.updateEmptyState()

    }
}
