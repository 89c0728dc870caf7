/*
 * Handles a link-preview response for GroupChatPresenter2. A successful response with a body is
 * stored and shown. An empty body hides the preview. A failure clears the stored value and hides
 * it. Logging and hideLoading follow in every case.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class MoreMessagesConsumer<T>(private val presenter: GroupChatPresenter2) : Consumer<Response<LinkPreview>> {
    override fun accept(t: Response<LinkPreview>) {
        if (t.isSuccessful) {
            presenter.linkPreview = t.body()
            if (t.body() != null) {
                presenter.view.showLinkPreview(presenter.linkPreview!!)
            } else {
                presenter.view.hideLinkPreview()
            }

        } else {
            presenter.linkPreview = null
            presenter.view.hideLinkPreview()
        }
        Logger2.log("ChatWindowPresenter", "More messages loaded from api")
        presenter.view.hideLoading()
    }
}
