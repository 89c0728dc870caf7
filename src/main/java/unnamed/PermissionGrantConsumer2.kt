/*
 * A true value shows the view's error; a false value sets the view position to 2. A null value
 * throws.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionGrantConsumer2(private val presenter: ChatPresenter) : Consumer<Boolean> {
    override fun accept(it: Boolean?) {
        if (it!!)
            presenter.view.showError()
        else
            presenter.view.setPosition(2)
    }
}
