package unnamed

import io.reactivex.functions.Consumer

/**
 * Shows the view's error when the result is true; otherwise it moves the view to position 2.
 */
internal class PermissionResultConsumer5<T> internal constructor(
    private val presenter: ChatPresenter
) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t) presenter.view.showError()
        else presenter.view.setPosition(2)
    }
}
