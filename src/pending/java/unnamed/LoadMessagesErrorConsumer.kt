package unnamed

class LoadMessagesErrorConsumer(private val presenter: ChatPresenter) : qXb<Throwable> {
        /**
         * Prints the stack trace and shows a fixed status message, whatever the error.
         */
        override fun accept(error: Throwable) {
            error.printStackTrace()
            presenter.displayStatus("Failed to load new messages")
        }
    }
