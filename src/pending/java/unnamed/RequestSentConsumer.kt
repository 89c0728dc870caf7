package unnamed

class RequestSentConsumer<T>(private val presenter: ContactInviteAdapter, private val requests: List<ContactItem>) : Consumer<Boolean> {
    /**
     * The sent value is ignored: every listed item is marked sent, then counts refresh, selection
     * ends and the listener is notified.
     */
    override fun accept(sent: Boolean) {
        for (request in requests) {
            request.requestSent = true
        }
        presenter.updateCounts()
        presenter.exitSelectionMode()
        presenter.listener.onRequestsSent()
    }
}
