/*
 * Permission result consumer: it notifies the group chat view when permission is granted, and
 * otherwise sets its position to 3.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class PermissionGrantObserver(val presenter: GroupChatPresenter) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted)
            presenter.view.onPermissionGranted()
        else presenter.view.setPosition(3)
    }

}
