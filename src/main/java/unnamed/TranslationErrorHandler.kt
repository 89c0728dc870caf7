/*
 * On a translation failure, prints the stack trace and asks the chat presenter to show a fixed
 * error message.
 */
package unnamed

import io.reactivex.functions.Consumer

class TranslationErrorHandler(private val presenter: ChatPresenter) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.showErrorMessage(errorStringId)
    }

    companion object {
        private const val errorStringId = "Error translating message"
    }
}
