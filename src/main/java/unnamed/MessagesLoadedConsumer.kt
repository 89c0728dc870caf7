/*
 * Reacts to more messages arriving from the api: it logs the event and hides the view's loading
 * indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class MessagesLoadedConsumer(
    private val presenter: ChatWindowPresenter
) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        Logger2.debug("ChatWindowPresenter", "More messages loaded from api")
        presenter.view.hideLoading()
    }
}
