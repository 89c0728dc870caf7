package unnamed

import android.widget.Toast

class ConnectionRequestErrorHandler<T>(val presenter: ContactInviteAdapter) : qXb<Throwable> {

    /**
     * Resets the adapter's counts and selection before notifying the listener, then shows a short
     * toast.
     */
    override fun accept(e: Throwable) {
        presenter.updateCounts()
        presenter.exitSelectionMode()
        presenter.listener.onSendRequestsFailed()
        ToastUtils.show("Could not send connection requests.", Toast.LENGTH_SHORT)
    }
}
