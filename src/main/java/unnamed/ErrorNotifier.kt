/*
 * Handles any error by printing its stack trace and showing the user a generic retry message.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorNotifier(private val presenter: MessageView) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.showMessage("Something went wrong, please try again later")
    }
}
