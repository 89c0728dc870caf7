/*
 * After logging the load, shows the requests on the view, has the presenter check its empty state,
 * and then always calls showEmptyRequests.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact

internal class ContactRequestsConsumer<T>(private val presenter: ContactsPresenter) : Consumer<List<RequestContact>> {

    override fun accept(requestModels: List<RequestContact>) {
        Logger.debug("TAG", "Contact requests loaded from database")
        presenter.view.showRequests(requestModels)
        presenter.checkEmptyState()
        presenter.view.showEmptyRequests()
    }
}
