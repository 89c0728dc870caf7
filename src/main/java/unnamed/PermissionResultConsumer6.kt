/*
 * Turns a permission result into onGranted, or into onDenied with code 2 when refused.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionResultConsumer6(private val presenter: GroupChatPresenter2) : Consumer<Boolean> {

    override fun accept(granted: Boolean?) {
        if(granted!!) {
            presenter.view.onGranted()
        } else presenter.view.onDenied(2)
    }

}
