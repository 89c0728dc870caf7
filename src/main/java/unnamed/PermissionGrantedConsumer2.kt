/*
 * Reacts to a permission result: granted shows search, and denied sets the view position to 1.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionGrantedConsumer2(private val presenter: GroupChatPresenter) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            presenter.view.showSearch()
        } else {
            presenter.view.setPosition(1)
        }
    }
}
