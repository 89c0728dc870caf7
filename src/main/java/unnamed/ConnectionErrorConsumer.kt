/*
 * Rx error handler for the contacts screen that prints the stack trace and shows a fixed
 * connection error.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConnectionErrorConsumer(private val presenter: ContactsPresenter2) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        t!!.printStackTrace()
        presenter.view.showError("Something went wrong, please check your internet connection and try again.")
    }

}
