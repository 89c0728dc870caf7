/*
 * Prints any error's stack trace and shows the same fixed retry message on the view.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorToastConsumer6(private val presenter: MessageView) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
        presenter.view.showMessage("Something went wrong, please try again later")
    }
}
