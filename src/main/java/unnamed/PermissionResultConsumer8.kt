/*
 * On a true result, shows search; on a false result, sets the view's position to 1.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionResultConsumer8(private val owner: ChatPresenter) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        if (t) {
            owner.view.showSearch()
        } else {
            owner.view.setPosition(1)
        }
    }
}
