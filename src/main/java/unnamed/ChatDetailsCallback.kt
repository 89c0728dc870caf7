/*
 * Handles a link preview response. On success it stores the body on the presenter and shows it, or
 * refreshes the view if the body is null. On failure it clears the stored preview and refreshes.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class ChatDetailsCallback(val presenter: ChatPresenter) : Consumer<Response<LinkPreview>> {

    override fun accept(response: Response<LinkPreview>) {
        if (response.isSuccessful) {
            presenter.linkPreview2 = response.body()

            if (response.body() != null) {
                presenter.view.setData(presenter.linkPreview2)
            } else {
                presenter.view.refreshView()
            }

        } else {
            presenter.linkPreview2 = null
            presenter.view.refreshView()
        }
    }
}
