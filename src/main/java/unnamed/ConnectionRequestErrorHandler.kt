/*
 * When sending connection requests fails, it refreshes the adapter's selectable count, leaves
 * selection mode, notifies the listener, then shows a short toast.
 */
package unnamed

import android.widget.Toast
import io.reactivex.functions.Consumer

class ConnectionRequestErrorHandler(val presenter: ContactInviteAdapter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        presenter.updateSelectableCount()
        presenter.exitSelectionMode()
        presenter.listener.onSendRequestsFailed()
        ToastUtils.show("Could not send connection requests.", Toast.LENGTH_SHORT)
    }
}
