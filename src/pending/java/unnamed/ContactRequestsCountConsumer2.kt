/*
 * Stores the pending contact request count when the API call succeeded, and hides the loading
 * indicator in either case.
 */
package unnamed

class ContactRequestsCountConsumer2(val presenter: ContactsPresenter3) : qXb<ContactRequestsCountResponse> {

    override fun accept(t: ContactRequestsCountResponse) {
        Logger2.debug("TAG", "Contact requests count loaded from api")
        if(t.isHasSucceeded){
            presenter.contactRequestsRepository.pendingCount = t.result.count
        }
        presenter.view.hideLoading()
    }

}
