/*
 * Prints the error's stack trace and shows a generic retry message as the conversation view's
 * title.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorToastConsumer3(private val presenter: ConversationPresenter) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
        presenter.view.showTitle("Something went wrong, please try again later")
    }
}
