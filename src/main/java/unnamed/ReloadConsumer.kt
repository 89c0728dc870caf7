/*
 * Re-runs the view's onAttach for each emitted Unit.
 */
package unnamed

import io.reactivex.functions.Consumer

class ReloadConsumer(private val presenter: ChatPresenter) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        presenter.view.onAttach()
    }
}
