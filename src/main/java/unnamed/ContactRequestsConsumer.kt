/*
 * Receives the contact requests loaded from the API, replaces any requests already held in the
 * presenter's repository with them, and then hides the view's loading indicator.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.functions.Consumer

internal class ContactRequestsConsumer(private val presenter: ContactsPresenter3) : Consumer<List<RequestContact>> {

    override fun accept(requestedContacts: List<RequestContact>) {
        Logger2.log("TAG", "Contact requests loaded from api")
        presenter.contactRequestsRepository.clearRequests()

        presenter.contactRequestsRepository.setRequestContacts(requestedContacts)
        presenter.view.hideLoading()
    }
}
