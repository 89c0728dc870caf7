/*
 * Reacts to a boolean result: true shows the view's error, and false sets the view's position to
 * 1.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class PermissionResultHandler3(private val presenter: ChatPresenter) : Consumer<Boolean> {
    override fun accept(accepted: Boolean) {
        if (accepted) {
            presenter.view.showError()
        } else {
            presenter.view.setPosition(1)
        }
    }
}
