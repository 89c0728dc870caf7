/*
 * On error, prints the stack trace, calls getResult on the progress callback, then shows a generic
 * retry message through the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorToastConsumer5(private val presenter: CompletionOwner, private val progressDialog: ResultCallback4<*>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
        progressDialog.getResult()
        presenter.view.showError("Something went wrong please try again!")
    }
}
