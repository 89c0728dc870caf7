package unnamed

/**
 * Runs the callback before the error is shown, so cleanup happens even on failure.
 */
class SyncErrorConsumer(private val presenter: CompletionOwner, private val callback: () -> Unit) : qXb<Throwable> {

    override fun accept(throwable: Throwable?) {
        throwable!!.printStackTrace()
        callback()
        presenter.view.showError("Something went wrong please try again!")
    }

}
