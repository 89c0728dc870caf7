package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.functions.Action

internal class ContactRequestAcceptTask(
        private val presenter: ContactsPresenter3,
        private val request: RequestContact) : Action {
    override fun run() {
        Logger2.info("TAG", "Contact request removed")
        // The request is removed locally before the contact list refreshes, so the refresh sees
        // it.
        presenter.contactRequestsRepository.removeRequest(request)
        presenter.view.refreshContacts()
    }
}
