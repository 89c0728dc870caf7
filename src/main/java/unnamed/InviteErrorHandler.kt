/*
 * When sending invites fails, refreshes the adapter's selectable count, leaves selection mode,
 * notifies the adapter's listener and shows a toast.
 */
package unnamed

import io.reactivex.functions.Consumer

class InviteErrorHandler(val ha: ContactInviteAdapter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ha.updateSelectableCount()
        ha.exitSelectionMode()
        ha.listener.onInvitesFailed()
        ToastUtils.show("Could not send invites. Please check your internet connection and try again.", 0)
    }
}
