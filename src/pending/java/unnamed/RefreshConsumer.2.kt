package unnamed

import io.reactivex.functions.Consumer

/**
 * Asks the presenter's view to refresh.
 */
class RefreshConsumer(private val presenter: ChatMessagePresenter) : Consumer<Unit> {
    /**
     * The Unit value carries no data; each emission just triggers a refresh.
     */
    override fun accept(unit: Unit) {
        presenter.view.refresh()
    }
}
