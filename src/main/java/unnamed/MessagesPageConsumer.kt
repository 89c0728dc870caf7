/*
 * Handles a link-preview response for ChatPresenter. A successful response stores its body in
 * linkPreview2 and passes it to setData, or passes null when the body is empty. A failed response
 * leaves the stored preview as it was. Logging and onAttach run in every case.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse3

class MessagesPageConsumer<T>(private val presenter: ChatPresenter) : Consumer<ApiResponse3<LinkPreview>> {
    override fun accept(t: ApiResponse3<LinkPreview>) {
        if(t.isSuccessful) {
            if (t.isSuccessful) {
                presenter.linkPreview2 = t.body()
                if (t.body() != null) {
                    presenter.view.setData(presenter.linkPreview2)
                } else {
                    presenter.view.setData(null)
                }

            } else {
                presenter.linkPreview2 = null
                presenter.view.setData(null)
            }
        }
        Logger2.info("ChatWindowPresenter", "More messages loaded from api")
        presenter.view.onAttach()
    }
}
