/*
 * Passes the response's result list to view.showItems, then calls view.showLoading.
 */
package unnamed

import io.reactivex.functions.Consumer

class QueryResultHandler(private val presenter: PhoneNumberPresenter) : Consumer<ProfileResponse> {
    override fun accept(response: ProfileResponse) {
        presenter.view.showItems(response.result)
        presenter.view.showLoading()
    }
}
