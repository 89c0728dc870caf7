package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class ChatDetailsCallback(val presenter: ChatMessagePresenter) : Consumer<Response<LinkPreview>> {

    override fun accept(response: Response<LinkPreview>) {
        if (response.isSuccessful) {
            // The preview is stored even when the body is null. The view is refreshed instead of
            // filled when there is no data.
            presenter.linkPreview = response.body()

            if (response.body() != null) {
                presenter.view.setData(presenter.linkPreview)
            } else {
                presenter.view.refreshView()
            }

        } else {
            // A failed call clears any earlier preview.
            presenter.linkPreview = null
            presenter.view.refreshView()
        }
    }
}
