package unnamed

class MessagesLoadedConsumer(
    private val presenter: ChatWindowPresenter
) : qXb<Unit> {

    /**
     * The Unit value only signals completion.
     */
    override fun accept(unit: Unit) {
        debug("ChatWindowPresenter", "More messages loaded from api")
        presenter.view.hideLoading()
    }
}
