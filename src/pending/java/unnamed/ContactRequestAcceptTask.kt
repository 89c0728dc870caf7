package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.functions.Action

internal class ContactRequestAcceptTask(
        private val presenter: ContactsPresenter3,
        private val request: RequestContact) : Action {
    override fun run() {
        Logger2.info("TAG", "Contact requests accepted")
        // The request is accepted locally before the contact list refreshes, so the refresh sees
        // it.
        presenter.contactRequestsRepository.acceptRequest(request)
        presenter.view.refreshContacts()
    }
}
