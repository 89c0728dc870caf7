/*
 * Handles translation failures by printing the stack trace and asking the presenter to show an
 * error message.
 */
package unnamed

import io.reactivex.functions.Consumer

class TranslationErrorHandler2(val owner: GroupChatPresenter) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
        owner.showErrorMessage("Error translating message")
    }
}
