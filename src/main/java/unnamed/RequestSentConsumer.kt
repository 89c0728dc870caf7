/*
 * On any emitted value, marks every listed request as sent, then refreshes the adapter's
 * selectable count, leaves selection mode and notifies its listener.
 */
package unnamed

import io.reactivex.functions.Consumer

class RequestSentConsumer(private val presenter: ContactInviteAdapter, private val requests: List<ContactItem>) : Consumer<Any> {
    override fun accept(sent: Any) {
        for (request in requests) {
            request.requestSent = true
        }
        presenter.updateSelectableCount()
        presenter.exitSelectionMode()
        presenter.listener.onRequestsSent()
    }
}
