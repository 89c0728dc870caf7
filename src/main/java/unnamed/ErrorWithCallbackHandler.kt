/*
 * On error, prints the stack trace, runs the supplied callback, then shows a generic retry message
 * in the contacts view.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorWithCallbackHandler(val presenter: ContactsPresenter3, val callback: () -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        callback()
        presenter.view.showMessage("Something went wrong please try again!")
    }
}
