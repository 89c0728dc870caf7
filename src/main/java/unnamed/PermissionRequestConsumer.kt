/*
 * When permission is granted, hands the captured path and request code to the presenter. When it
 * is denied, sets the view position to 7.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionRequestConsumer (
    private val presenter: ChatPresenter,
    private val value: String,
    private val requestCode: Int) : Consumer<Boolean>{

    override fun accept(it: Boolean) {
        if (it)
            presenter.handleMediaPath(value, requestCode)
        else
            presenter.view.setPosition(7)
    }
}
