/*
 * Sync error handler that prints the trace, runs the captured callback, then shows a generic retry
 * error.
 */
package unnamed

import io.reactivex.functions.Consumer

class SyncErrorConsumer(private val presenter: CompletionOwner, private val callback: () -> Unit) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        throwable!!.printStackTrace()
        callback()
        presenter.view.showError("Something went wrong please try again!")
    }

}
