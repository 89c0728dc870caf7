/*
 * After older messages load from the API, logs it and hides the chat view's loading indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class MoreMessagesLoadedConsumer<T>(private val presenter: ChatPresenter) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        Logger2.info("ChatWindowPresenter", "More messages loaded from api")
        presenter.view.hideLoading()
    }
}
